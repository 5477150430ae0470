/*
 * A dialog built from arguments only, so the system can recreate it. The two newInstance overloads
 * store either a drawable resource or an image URL, then share create to add the title and
 * content. onViewCreated reads the arguments back: it picks the picture source by which key is
 * present, hides an empty content text, and wires the button to dismiss.
 */
package com.daltedex.module_idiomhero.benefit.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.module_idiomhero.R;

/**
 * A benefit-center message: a picture (a drawable or an image URL), a title and a text, closed by
 * its button. An empty text is hidden.
 */
public class BenefitDialogFragment extends DialogFragment {
    /**
     * Argument keys. Exactly one of KEY_IMG_RES and KEY_IMG_URL is set, depending on the overload
     * used.
     */
    private static final String KEY_IMG_RES = "img_res";
    private static final String KEY_IMG_URL = "img_url";
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";

    public static BenefitDialogFragment newInstance(int imgRes, String title, String content) {
        Bundle args = new Bundle();
        args.putInt(KEY_IMG_RES, imgRes);
        return create(args, title, content);
    }

    public static BenefitDialogFragment newInstance(String imgUrl, String title, String content) {
        Bundle args = new Bundle();
        args.putString(KEY_IMG_URL, imgUrl);
        return create(args, title, content);
    }

    /**
     * Fills the Bundle the overload prepared and attaches it before the fragment is returned.
     */
    private static BenefitDialogFragment create(Bundle args, String title, String content) {
        args.putString(KEY_TITLE, title);
        args.putString(KEY_CONTENT, content);
        BenefitDialogFragment fragment = new BenefitDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog_scale);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_benefit, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        ImageView img = view.findViewById(R.id.benefit_dialog_img);
        // Bundle keeps keys even for null values, so a dialog built with a null URL still takes
        // the Glide branch and never reads KEY_IMG_RES.
        if (args.containsKey(KEY_IMG_URL)) {
            Glide.with(this).load(args.getString(KEY_IMG_URL))
                    .placeholder(R.drawable.benefit_prize_default_ic)
                    .error(R.drawable.benefit_prize_default_ic)
                    .into(img);
        } else {
            // Reached only through the int overload, which always puts this key.
            img.setImageResource(args.getInt(KEY_IMG_RES));
        }
        ((TextView) view.findViewById(R.id.benefit_dialog_title)).setText(args.getString(KEY_TITLE));
        TextView content = view.findViewById(R.id.benefit_dialog_content);
        content.setText(args.getString(KEY_CONTENT));
        // A null or empty content hides the text view, so the dialog shows only the picture and
        // title.
        content.setVisibility(TextUtils.isEmpty(args.getString(KEY_CONTENT)) ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.benefit_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike dismiss, dismissAllowingStateLoss does not throw once the host's state
                // has been saved.
                dismissAllowingStateLoss();
            }
        });
    }
}
