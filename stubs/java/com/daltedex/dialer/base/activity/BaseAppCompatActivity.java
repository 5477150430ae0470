package com.daltedex.dialer.base.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for the maker's activity base (not available): a plain AppCompatActivity.
 */
public class BaseAppCompatActivity extends AppCompatActivity {
}
