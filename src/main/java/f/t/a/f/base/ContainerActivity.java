/*
 * Activity that hosts one BaseFragment in R.id.fl_root of a shared layout. BaseActivity.onCreate
 * calls initContent after setContentView, and initContent places the fragment returned by
 * createFragment. Back presses, key presses and new intents go to that fragment first and fall
 * back to the activity's default handling.
 */
package f.t.a.f.base;

import android.content.Intent;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.ddjs.yqcbq.R;

public abstract class ContainerActivity extends BaseActivity {

    public BaseFragment currentFragment;

    @Override
    public void initContent() {
        super.initContent();
        this.currentFragment = createFragment();
        if (this.currentFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            BaseFragment baseFragment = this.currentFragment;
            transaction.replace(R.id.fl_root, baseFragment);
            // commitAllowingStateLoss lets the replace go through even after state has been saved,
            // though the transaction may then be lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    
    public abstract BaseFragment createFragment();

    public final BaseFragment getCurrentFragment() { return this.currentFragment; }

    public final void setCurrentFragment(BaseFragment fragment) { this.currentFragment = fragment; }

    @Override
    public void onBackPressed() {
        // Default back handling runs when there is no fragment or when interceptBackPressed
        // returns false.
        if (this.currentFragment == null || !this.currentFragment.interceptBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (this.currentFragment != null) {
            BaseFragment baseFragment = this.currentFragment;
            // A key that the fragment handles is consumed; any other gets the default handling.
            if (baseFragment.handleKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (this.currentFragment != null) {
            this.currentFragment.handleNewIntent(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_public_activity;
    }
}
