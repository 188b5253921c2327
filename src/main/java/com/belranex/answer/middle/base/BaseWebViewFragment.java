package com.belranex.answer.middle.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ddjs.yqcbq.R;

import app.log.ActivityUtils;
import f.t.a.f.base.BaseFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Shows a web page with a title bar; the title and url come from the extras that Companion.start
 * writes into the host activity's intent.
 */
public class BaseWebViewFragment extends BaseFragment {
    public static final Companion companion = new Companion();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web_view;
    }

    @Override
    public void initView() {
        super.initView();
        Activity activity = getActivity();
        Intent intent = activity != null ? activity.getIntent() : null;
        // Both extras may be missing: a missing title shows as empty, and a missing url leaves the
        // page blank.
        String title = intent != null ? intent.getStringExtra("title") : null;
        String url = intent != null ? intent.getStringExtra("url") : null;
        View root = getView();
        ((TextView) root.findViewById(R.id.tv_web_title)).setText(title == null ? "" : title);
        root.findViewById(R.id.tv_web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishHostActivity();
            }
        });
        WebView webView = (WebView) root.findViewById(R.id.web_view);
        // Links open inside this view instead of in a browser.
        webView.setWebViewClient(new WebViewClient());
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    public static final class Companion {

        public final void start(Context context, final String title, final String url) {
            // The callback writes the extras into the launching intent, where initView reads them
            // back.
            ActivityUtils.startFragment(context, new BaseWebViewFragment(), new Function1<Intent, Unit>() {
                @Override
                public Unit invoke(Intent intent) {
                    intent.putExtra("title", title);
                    intent.putExtra("url", url);
                    return Unit.INSTANCE;
                }
            });
        }

        /**
         * Default-argument bridge: bit 2 of mask means the title was left out and is empty. marker
         * is ignored.
         */
        public static void start$default(Companion self, Context context, String title, String url, int mask, Object marker) {
            // Only the title has a default. The url is passed on as given, null included.
            if ((mask & 2) != 0) {
                title = "";
            }
            self.start(context, title, url);
        }
    }
}
