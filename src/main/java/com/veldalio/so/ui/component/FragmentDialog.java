/*
 * Dialog fragment that lets the user pick one of three modes (voice, scan, search) with radio
 * buttons. newInstance stores the last mode in the arguments, onCreate reads it back, and
 * onCreateView binds the views, preselects that mode and wires rows and buttons to checkMode so
 * that a single choice stays checked. The positive button saves the chosen code through
 * SharedPreferencesUtil, posts a ModeButtonEvent on the default EventBus and dismisses. The
 * negative button only dismisses.
 */
package com.veldalio.so.ui.component;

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
import com.veldalio.so.utility.SharedPreferencesUtil;

import de.greenrobot.event.EventBus;

/**
 * Dialog for choosing the mode: 0 = voice, 1 = scan, 2 = search.
 * Use the {@link FragmentDialog#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragmentDialog extends DialogFragment {
    // the fragment initialization parameters
    private static final String ARG_MODE = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Filled from the arguments in onCreate; it stays 0 if no arguments were set.
     */
    private int mLastMode;//上次选择的模式
    private RadioButton rb_scan;
    private RadioButton rb_voice;
    private RadioButton rb_search;
    private Button bt_positive;
    private Button bt_negative;
    private RelativeLayout layout_scan;
    private RelativeLayout layout_voice;
    private RelativeLayout layout_search;
    private TextView tv_scan;
    private TextView tv_voice;
    private TextView tv_search;

    public FragmentDialog() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param lastMode the mode chosen last time
     * @return A new instance of fragment FragmentDialog.
     */
    public static FragmentDialog newInstance(int lastMode) {
        // Passing the mode through setArguments lets the framework restore it when it recreates
        // the fragment with the empty public constructor.
        FragmentDialog fragment = new FragmentDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_MODE, lastMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard covers creation through the plain constructor, where mLastMode keeps its
        // default.
        if (getArguments() != null) {
            mLastMode = getArguments().getInt(ARG_MODE);
        }
        // STYLE_NO_TITLE drops the dialog's title bar, and theme 0 keeps the default theme for
        // that style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fragment_dialog, container);
        rb_scan = (RadioButton) view.findViewById(R.id.rb_scan);
        rb_voice = (RadioButton) view.findViewById(R.id.rb_voice);
        rb_search = (RadioButton) view.findViewById(R.id.rb_search);
        bt_positive = (Button) view.findViewById(R.id.positive);
        bt_negative = (Button) view.findViewById(R.id.negative);
        layout_scan = (RelativeLayout) view.findViewById(R.id.layout_scan);
        layout_voice = (RelativeLayout) view.findViewById(R.id.layout_voice);
        layout_search = (RelativeLayout) view.findViewById(R.id.layout_search);
        tv_scan = (TextView) view.findViewById(R.id.tv_scan);
        tv_voice = (TextView) view.findViewById(R.id.tv_voice);
        tv_search = (TextView) view.findViewById(R.id.tv_search);
        // This runs after all three radio buttons are bound, because checkMode touches each one.
        // It also runs before any listener is attached, so the preselection fires none of them.
        checkMode(mLastMode);
        // Tapping anywhere in a row selects that row's mode, the same as tapping its radio button.
        layout_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkMode(Constants.MODE_SCAN);
            }
        });
        layout_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkMode(Constants.MODE_VOICE);
            }
        });
        layout_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkMode(Constants.MODE_SEARCH);
            }
        });
        // When this button becomes checked, checkMode clears the other two. Their listeners then
        // fire with isChecked false and do nothing, because this button is already checked.
        rb_scan.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkMode(Constants.MODE_SCAN);
                } else {
                    // This restores a selection only if an uncheck has left all three buttons off.
                    // checkMode checks its target before clearing the others, so its own clears
                    // never reach here with all three off.
                    if (!rb_scan.isChecked() && !rb_search.isChecked() && !rb_voice.isChecked()) {
                        checkMode(Constants.MODE_SCAN);
                    }
                }
            }
        });
        // Same pattern as rb_scan, applied to the voice mode.
        rb_voice.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkMode(Constants.MODE_VOICE);
                } else {
                    if (!rb_scan.isChecked() && !rb_search.isChecked() && !rb_voice.isChecked()) {
                        checkMode(Constants.MODE_VOICE);
                    }
                }
            }
        });
        // Same pattern as rb_scan, applied to the search mode.
        rb_search.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkMode(Constants.MODE_SEARCH);
                } else {
                    if (!rb_scan.isChecked() && !rb_search.isChecked() && !rb_voice.isChecked()) {
                        checkMode(Constants.MODE_SEARCH);
                    }
                }
            }
        });

        bt_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The three ifs are independent, but at most one branch runs. Each branch saves a
                // literal code (scan 1, search 2, voice 0), posts a ModeButtonEvent with that same
                // code, then dismisses. If no button is checked, the click does nothing and the
                // dialog stays open.
                if (rb_scan.isChecked()) {
                    SharedPreferencesUtil.setModeType(1);
                    // Re-applying checkMode clears the other two buttons, so the later ifs in this
                    // handler see them unchecked.
                    checkMode(Constants.MODE_SCAN);
                    EventBus.getDefault().post(new ModeButtonEvent(1));
                    dismiss();
                }

                if (rb_search.isChecked()) {
                    SharedPreferencesUtil.setModeType(2);
                    checkMode(Constants.MODE_SEARCH);
                    EventBus.getDefault().post(new ModeButtonEvent(2));
                    dismiss();
                }
                if (rb_voice.isChecked()) {
                    SharedPreferencesUtil.setModeType(0);
                    checkMode(Constants.MODE_VOICE);
                    EventBus.getDefault().post(new ModeButtonEvent(0));
                    dismiss();
                }
            }
        });
        // Closes the dialog without saving a mode or posting an event.
        bt_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * The target button is checked first and the other two are cleared afterwards; the listeners'
     * all-unchecked guard relies on this order. An index that matches none of the three modes
     * changes nothing.
     */
    private void checkMode(int index) {
        switch (index) {
            case Constants.MODE_VOICE:
                rb_voice.setChecked(true);
                rb_scan.setChecked(false);
                rb_search.setChecked(false);
                break;
            case Constants.MODE_SCAN:
                rb_scan.setChecked(true);
                rb_voice.setChecked(false);
                rb_search.setChecked(false);
                break;
            case Constants.MODE_SEARCH:
                rb_search.setChecked(true);
                rb_voice.setChecked(false);
                rb_scan.setChecked(false);
                break;
        }
    }
}
