package com.daltedex.module_idiomhero.common;

/**
 * Addresses of the module's policy pages, opened in the module's web screen.
 */
public class IdiomConstants {
    public static final String PRIVACY_URL = "https://www.example.com/idiomhero/privacy.html";
    public static final String USER_POLICY_URL = "https://www.example.com/idiomhero/user_policy.html";
}
