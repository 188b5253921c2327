package f.t.a.f.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import f.t.a.f.contract.LayoutProvider;

public abstract class BaseActivity extends AppCompatActivity implements LayoutProvider {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initContent, so subclasses can look up its views or attach
        // fragments to its containers.
        setContentView(getLayoutId());
        initContent();
        onContentReady();
    }

    /**
     * Called right after the content view has been set.
     */
    public void initContent() {
        // nothing
    }

    /**
     * Called after initContent, at the end of onCreate.
     */
    public void onContentReady() {
        // nothing
    }
}
