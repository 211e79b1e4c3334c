// Stand-in for the boom menu library, which no registry here serves: a button that, when tapped,
// lists the labels of the builders added and hands the one picked to the OnBoomListener.
package com.nightonke.boommenu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.nightonke.boommenu.BoomButtons.HamButton;

import java.util.ArrayList;
import java.util.List;

public class BoomMenuButton extends Button {
    private final PiecePlaceEnum piecePlaceEnum;
    private final List<HamButton.Builder> builders = new ArrayList<HamButton.Builder>();
    private OnBoomListener onBoomListener;

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BoomMenuButton);
        piecePlaceEnum = PiecePlaceEnum.values()[a.getInt(R.styleable.BoomMenuButton_bmb_piecePlaceEnum, 0)];
        a.recycle();
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boom();
            }
        });
    }

    public PiecePlaceEnum getPiecePlaceEnum() {
        return piecePlaceEnum;
    }

    public void clearBuilders() {
        builders.clear();
    }

    public void addBuilder(HamButton.Builder builder) {
        builders.add(builder);
    }

    public void setOnBoomListener(OnBoomListener onBoomListener) {
        this.onBoomListener = onBoomListener;
    }

    private void boom() {
        String[] labels = new String[builders.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = builders.get(i).getNormalText();
        }
        onBoomListener.onBoomWillShow();
        // Unlike the library, which animates its pieces out around the button, this stub lists the
        // labels in a plain AlertDialog and, on a pick or cancel, calls both hide callbacks at
        // once.
        new AlertDialog.Builder(getContext())
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onBoomListener.onClicked(which, builders.get(which).build());
                        hide();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onBoomListener.onBackgroundClick();
                        hide();
                    }
                })
                .show();
        onBoomListener.onBoomDidShow();
    }

    private void hide() {
        onBoomListener.onBoomWillHide();
        onBoomListener.onBoomDidHide();
    }
}
