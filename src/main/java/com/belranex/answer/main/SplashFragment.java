package com.belranex.answer.main;

import android.content.Intent;

import com.ddjs.yqcbq.R;

import f.t.a.f.base.BaseFragment;
import f.t.a.f.base.SwitchState;

import kotlin.Unit;

/**
 * The launcher screen: keeps the launch's extras in args, asks the server for the switch, sets
 * SwitchState from it, then opens MainActivity and closes.
 */
public final class SplashFragment extends BaseFragment {
    public static final Companion companion = new Companion();
    /** The launching intent's "position" and "phoneNum" extras ("" when absent), sent with the login. */
    public static final Args args = new Args();

    public static final class Companion {
        public final String getName() {
            // Answers "SplashFragment".
            return SplashFragment.class.getSimpleName();
        }
    }

    /**
     * Static and shared: each launch overwrites the values, and HomeViewModel.checkLogin reads
     * them at login.
     */
    public static final class Args {
        private String position = "";
        private String phoneNum = "";

        public String getPosition() {
            return position;
        }

        public String getPhoneNum() {
            return phoneNum;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_splash;
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = requireActivity().getIntent();
        // Read before the switch request, so they are set before MainActivity opens.
        args.position = extra(intent, "position");
        args.phoneNum = extra(intent, "phoneNum");
        // Runs on the main thread. SwitchState is set even when the fragment is no longer added.
        SwitchLoader.load(enabled -> {
            SwitchState.instance.setEnabled(enabled);
            // the user may have left the splash while the server answered
            if (isAdded()) {
                startActivity(new Intent(requireContext(), MainActivity.class));
                finishHostActivity();
            }
            return Unit.INSTANCE;
        });
    }

    private static String extra(Intent intent, String name) {
        // A null intent or a missing extra gives "".
        String value = intent != null ? intent.getStringExtra(name) : null;
        return value != null ? value : "";
    }
}
