/*
 * Lets the user pick one of three input modes: scan, search or voice. Three radio buttons are kept
 * mutually exclusive by setMode. newInstance stores the starting mode in the arguments, onCreate
 * reads it back, and onCreateView checks the matching radio. Tapping a row or a radio changes
 * which one is checked. The confirm button saves a mode number with PrefUtil, posts a
 * ModeButtonEvent with the same number and dismisses the dialog. Cancel dismisses without saving
 * anything.
 */
package com.veldalio.so.ui.view;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalio.so.R;
import com.veldalio.so.common.constant.Constants;
import com.veldalio.so.common.entity.Event.ModeButtonEvent;
import com.veldalio.so.utility.PrefUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择语音、扫描或搜索模式的对话框
 */
public class FragmentDialog extends DialogFragment {
    // the fragment initialization parameters
    private static final String ARG_MODE = "param1";
    private static final String ARG_PARAM2 = "param2";

    private RadioButton scanRadio, searchRadio, voiceRadio;
    private RelativeLayout scanLayout, searchLayout, voiceLayout;
    /**
     * The field stays at the int default of 0 when no arguments were set. setMode ignores any
     * value that matches none of the three constants.
     */
    private int mode;
    private TextView scanText;
    private TextView voiceText;
    private TextView searchText;
    private Button positiveButton, negativeButton;

    public static FragmentDialog newInstance(int modeType) {
        FragmentDialog fragment = new FragmentDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_MODE, modeType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mode = getArguments().getInt(ARG_MODE);
        }
        //去掉Dialog的标题
        setStyle(DialogFragment.STYLE_NO_TITLE, DialogFragment.STYLE_NORMAL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout container of the dialog
        View dialogView = inflater.inflate(R.layout.fragment_fragment_dialog, container);
        // Get field from view


        scanRadio = (RadioButton) dialogView.findViewById(R.id.rb_scan);
        voiceRadio = (RadioButton) dialogView.findViewById(R.id.rb_voice);
        searchRadio = (RadioButton) dialogView.findViewById(R.id.rb_search);

        positiveButton = (Button) dialogView.findViewById(R.id.positive);
        negativeButton = (Button) dialogView.findViewById(R.id.negative);

        scanLayout = (RelativeLayout) dialogView.findViewById(R.id.layout_scan);
        voiceLayout = (RelativeLayout) dialogView.findViewById(R.id.layout_voice);
        searchLayout = (RelativeLayout) dialogView.findViewById(R.id.layout_search);

        scanText = (TextView) dialogView.findViewById(R.id.tv_scan);
        voiceText = (TextView) dialogView.findViewById(R.id.tv_voice);
        searchText = (TextView) dialogView.findViewById(R.id.tv_search);



        // The starting radio is checked before any change listener is attached, so this first call
        // triggers no callbacks.
        setMode(mode);

        // Tapping a whole row selects its mode directly, the same as checking that row's radio.
        scanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMode(Constants.MODE_SCAN);
            }
        });

        voiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMode(Constants.MODE_VOICE);
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMode(Constants.MODE_SEARCH);
            }
        });

        scanRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setMode(Constants.MODE_SCAN);
                } else {
                    // The else branch runs whenever this radio becomes unchecked, usually because
                    // setMode is clearing it. It checks this radio again only if all three have
                    // ended up false.
                    if (!scanRadio.isChecked() && !searchRadio.isChecked() && !voiceRadio.isChecked()) {
                        setMode(Constants.MODE_SCAN);
                    }
                }
            }
        });
        voiceRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setMode(Constants.MODE_VOICE);
                } else {
                    if (!scanRadio.isChecked() && !searchRadio.isChecked() && !voiceRadio.isChecked()) {
                        //当用户将此三种模式同时都置成false时，默认的是语音组件模式
                        setMode(Constants.MODE_VOICE);
                    }
                }
            }
        });
        searchRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setMode(Constants.MODE_SEARCH);
                } else {
                    if (!scanRadio.isChecked() && !searchRadio.isChecked() && !voiceRadio.isChecked()) {
                        setMode(Constants.MODE_SEARCH);
                    }
                }
            }
        });

        // The branches are tested one after another. setMode keeps only one radio checked, so
        // normally one branch runs. The saved and posted numbers are 1 for scan, 2 for search and
        // 0 for voice. If no radio is checked, the dialog stays open.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (scanRadio.isChecked()) {
                    PrefUtil.setModeType(1);
                    setMode(Constants.MODE_SCAN);
                    EventBus.getDefault().post(new ModeButtonEvent(1));
                    dismiss();
                }
                if (searchRadio.isChecked()) {
                    PrefUtil.setModeType(2);
                    setMode(Constants.MODE_SEARCH);
                    EventBus.getDefault().post(new ModeButtonEvent(2));
                    dismiss();
                }
                if (voiceRadio.isChecked()) {
                    PrefUtil.setModeType(0);
                    setMode(Constants.MODE_VOICE);
                    EventBus.getDefault().post(new ModeButtonEvent(0));
                    dismiss();
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        return dialogView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The target radio is checked before the others are cleared. Each clear fires that radio's
     * listener while one radio is already checked, so the all-false fallback never triggers.
     * Checking the target also fires its own listener, which calls setMode again with the same
     * mode; that nested call changes no state because every button already holds its final value.
     */
    private void setMode(int mode) {
        switch (mode) {
            case Constants.MODE_VOICE:
                voiceRadio.setChecked(true);
                scanRadio.setChecked(false);
                searchRadio.setChecked(false);
                break;

            case Constants.MODE_SCAN:
                scanRadio.setChecked(true);
                voiceRadio.setChecked(false);
                searchRadio.setChecked(false);
                break;

            case Constants.MODE_SEARCH:
                searchRadio.setChecked(true);
                voiceRadio.setChecked(false);
                scanRadio.setChecked(false);
                break;

            default:
                break;
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
