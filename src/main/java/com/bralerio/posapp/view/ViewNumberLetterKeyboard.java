/*
 * Builds an on-screen keyboard from an inflated layout: ten digit keys, 26 letter keys and four
 * control keys. Every key press goes through this view's single onClick handler to one
 * ClickListener. Construction inflates the layout and assigns the button fields, then registers
 * this view on each key. Digit and letter presses reach onNumberClickListener as strings, while
 * delete, OK and clear each have their own callback. The caps key flips isCapsLock, the only
 * mutable state besides the listener, which both relabels the letter keys and sets the case of
 * later letter presses.
 */
package com.bralerio.posapp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bralerio.posapp.R;
import com.bralerio.posapp.util.APPVibrateUtil;

import java.util.Locale;

public class ViewNumberLetterKeyboard extends RelativeLayout implements View.OnClickListener {
    //控件
    private Button num0, num1, num2, num3, num4, num5, num6, num7, num8, num9;
    private Button numa, numb, numc, numd, nume, numf, numg, numh, numi, numj, numk, numl, numm, numn, numo,
            nump, numq, numr, nums, numt, numu, numv, numw, numx, numy, numz;
    private Button numClear, numCaps, numOk, numDel;
    //存储属性，当显示大写字母时为true
    private boolean isCapsLock = false;
    // 监听事件
    private ClickListener onClickListener;

    /**
     * All three constructors end in initView, so the keys exist and are wired as soon as the view
     * is built, whether from code or from XML.
     */
    public ViewNumberLetterKeyboard(Context context) {
        super(context);
        initView(context, null);
    }

    public ViewNumberLetterKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ViewNumberLetterKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * The key tree is built first because the button fields are assigned inside onCreateView;
     * registering listeners before that would dereference null fields. Every key shares this view
     * as its one handler, so onClick tells the keys apart by view id. If the layout lacks one of
     * these ids, findViewById yields null and the matching setOnClickListener call throws
     * NullPointerException.
     */
    private void initView(Context context, AttributeSet attrs) {
        View leftView = onCreateView();
        num0.setOnClickListener(this);
        num1.setOnClickListener(this);
        num2.setOnClickListener(this);
        num3.setOnClickListener(this);
        num4.setOnClickListener(this);
        num5.setOnClickListener(this);
        num6.setOnClickListener(this);
        num7.setOnClickListener(this);
        num8.setOnClickListener(this);
        num9.setOnClickListener(this);
        num0.setOnClickListener(this);
        numa.setOnClickListener(this);
        numb.setOnClickListener(this);
        numc.setOnClickListener(this);
        numd.setOnClickListener(this);
        nume.setOnClickListener(this);
        numf.setOnClickListener(this);
        numg.setOnClickListener(this);
        numh.setOnClickListener(this);
        numi.setOnClickListener(this);
        numj.setOnClickListener(this);
        numk.setOnClickListener(this);
        numl.setOnClickListener(this);
        numm.setOnClickListener(this);
        numn.setOnClickListener(this);
        numo.setOnClickListener(this);
        nump.setOnClickListener(this);
        numq.setOnClickListener(this);
        numr.setOnClickListener(this);
        nums.setOnClickListener(this);
        numt.setOnClickListener(this);
        numu.setOnClickListener(this);
        numv.setOnClickListener(this);
        numw.setOnClickListener(this);
        numx.setOnClickListener(this);
        numy.setOnClickListener(this);
        numz.setOnClickListener(this);
        numClear.setOnClickListener(this);
        numCaps.setOnClickListener(this);
        numOk.setOnClickListener(this);
        numDel.setOnClickListener(this);
        // The inflated tree is added last, sized to wrap its content. It was inflated without a
        // parent, so these LayoutParams are the ones that apply to its root.
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private View onCreateView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_number_letter_keyboard, null);
        num1 = view.findViewById(R.id.btn_num1);
        num2 = view.findViewById(R.id.btn_num2);
        num3 = view.findViewById(R.id.btn_num3);
        num4 = view.findViewById(R.id.btn_num4);
        num5 = view.findViewById(R.id.btn_num5);
        num6 = view.findViewById(R.id.btn_num6);
        num7 = view.findViewById(R.id.btn_num7);
        num8 = view.findViewById(R.id.btn_num8);
        num9 = view.findViewById(R.id.btn_num9);
        num0 = view.findViewById(R.id.btn_num0);
        numa = view.findViewById(R.id.btn_numa);
        numb = view.findViewById(R.id.btn_numb);
        numc = view.findViewById(R.id.btn_numc);
        numd = view.findViewById(R.id.btn_numd);
        nume = view.findViewById(R.id.btn_nume);
        numf = view.findViewById(R.id.btn_numf);
        numg = view.findViewById(R.id.btn_numg);
        numh = view.findViewById(R.id.btn_numh);
        numi = view.findViewById(R.id.btn_numi);
        numj = view.findViewById(R.id.btn_numj);
        numk = view.findViewById(R.id.btn_numk);
        numl = view.findViewById(R.id.btn_numl);
        numm = view.findViewById(R.id.btn_numm);
        numn = view.findViewById(R.id.btn_numn);
        numo = view.findViewById(R.id.btn_numo);
        nump = view.findViewById(R.id.btn_nump);
        numq = view.findViewById(R.id.btn_numq);
        numr = view.findViewById(R.id.btn_numr);
        nums = view.findViewById(R.id.btn_nums);
        numt = view.findViewById(R.id.btn_numt);
        numu = view.findViewById(R.id.btn_numu);
        numv = view.findViewById(R.id.btn_numv);
        numw = view.findViewById(R.id.btn_numw);
        numx = view.findViewById(R.id.btn_numx);
        numy = view.findViewById(R.id.btn_numy);
        numz = view.findViewById(R.id.btn_numz);
        numClear = view.findViewById(R.id.btn_numclear);
        numCaps = view.findViewById(R.id.btn_numcaps);
        numOk = view.findViewById(R.id.btn_numOK);
        numDel = view.findViewById(R.id.btn_numDel);
        return view;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the tap is dropped before the switch runs: the caps key does not
        // toggle and no vibration plays either.
        if (onClickListener == null) {
            return;
        }
        // Digits are sent as one-character strings, "0" to "9". Letters are sent in the case
        // chosen by isCapsLock, so the same key gives "a" or "A".
        switch (v.getId()) {
            case R.id.btn_num0:
                onClickListener.onNumberClickListener(0 + "");
                break;
            case R.id.btn_num1:
                onClickListener.onNumberClickListener(1 + "");
                break;
            case R.id.btn_num2:
                onClickListener.onNumberClickListener(2 + "");
                break;
            case R.id.btn_num3:
                onClickListener.onNumberClickListener(3 + "");
                break;
            case R.id.btn_num4:
                onClickListener.onNumberClickListener(4 + "");
                break;
            case R.id.btn_num5:
                onClickListener.onNumberClickListener(5 + "");
                break;
            case R.id.btn_num6:
                onClickListener.onNumberClickListener(6 + "");
                break;
            case R.id.btn_num7:
                onClickListener.onNumberClickListener(7 + "");
                break;
            case R.id.btn_num8:
                onClickListener.onNumberClickListener(8 + "");
                break;
            case R.id.btn_num9:
                onClickListener.onNumberClickListener(9 + "");
                break;
            case R.id.btn_numa:
                // Locale.ROOT makes the case change independent of the device language, so every
                // letter key, the i key included, yields the plain ASCII capital and small letter
                // under any device locale.
                onClickListener.onNumberClickListener(isCapsLock ? "a".toUpperCase(Locale.ROOT) : "a".toLowerCase(Locale.ROOT));
                break;
            case R.id.btn_numb:
                onClickListener.onNumberClickListener(isCapsLock ? "b".toUpperCase(Locale.ROOT) : "b".toLowerCase(Locale.ROOT));
                break;
            case R.id.btn_numc:
                onClickListener.onNumberClickListener(isCapsLock ? "c".toUpperCase(Locale.ROOT) : "c".toLowerCase(Locale.ROOT));
                break;
            case R.id.btn_numd:
                onClickListener.onNumberClickListener(isCapsLock ? "d".toUpperCase(Locale.ROOT) : "d".toLowerCase(Locale.ROOT));
                break;
            case R.id.btn_nume:
                onClickListener.onNumberClickListener(isCapsLock ? "e".toUpperCase(Locale.ROOT) : "e".toLowerCase(Locale.ROOT));
                break;
            case R.id.btn_numf:
                onClickListener.onNumberClickListener(isCapsLock ? "f".toUpperCase(Locale.ROOT) : "f".toLowerCase(Locale.ROOT));
                break;
            case R.id.btn_numg:
                onClickListener.onNumberClickListener(isCapsLock ? "g".toUpperCase(Locale.ROOT) : "g".toLowerCase(Locale.ROOT));
                break;
            case R.id.btn_numh:
                onClickListener.onNumberClickListener(isCapsLock ? "h".toUpperCase(Locale.ROOT) : "h".toLowerCase(Locale.ROOT));
                break;
            case R.id.btn_numi:
                onClickListener.onNumberClickListener(isCapsLock ? "i".toUpperCase(Locale.ROOT) : "i".toLowerCase(Locale.ROOT));
                break;
            case R.id.btn_numj:
                onClickListener.onNumberClickListener(isCapsLock ? "j".toUpperCase(Locale.ROOT) : "j".toLowerCase(Locale.ROOT));
                break;
            case R.id.btn_numk:
                onClickListener.onNumberClickListener(isCapsLock ? "k".toUpperCase(Locale.ROOT) : "k".toLowerCase(Locale.ROOT));
                break;
            case R.id.btn_numl:
                onClickListener.onNumberClickListener(isCapsLock ? "l".toUpperCase(Locale.ROOT) : "l".toLowerCase(Locale.ROOT));
                break;
            case R.id.btn_numm:
                onClickListener.onNumberClickListener(isCapsLock ? "m".toUpperCase(Locale.ROOT) : "m".toLowerCase(Locale.ROOT));
                break;
            case R.id.btn_numn:
                onClickListener.onNumberClickListener(isCapsLock ? "n".toUpperCase(Locale.ROOT) : "n".toLowerCase(Locale.ROOT));
                break;
            case R.id.btn_numo:
                onClickListener.onNumberClickListener(isCapsLock ? "o".toUpperCase(Locale.ROOT) : "o".toLowerCase(Locale.ROOT));
                break;
            case R.id.btn_nump:
                onClickListener.onNumberClickListener(isCapsLock ? "p".toUpperCase(Locale.ROOT) : "p".toLowerCase(Locale.ROOT));
                break;
            case R.id.btn_numq:
                onClickListener.onNumberClickListener(isCapsLock ? "q".toUpperCase(Locale.ROOT) : "q".toLowerCase(Locale.ROOT));
                break;
            case R.id.btn_numr:
                onClickListener.onNumberClickListener(isCapsLock ? "r".toUpperCase(Locale.ROOT) : "r".toLowerCase(Locale.ROOT));
                break;
            case R.id.btn_nums:
                onClickListener.onNumberClickListener(isCapsLock ? "s".toUpperCase(Locale.ROOT) : "s".toLowerCase(Locale.ROOT));
                break;
            case R.id.btn_numt:
                onClickListener.onNumberClickListener(isCapsLock ? "t".toUpperCase(Locale.ROOT) : "t".toLowerCase(Locale.ROOT));
                break;
            case R.id.btn_numu:
                // The literal here is upper-case, but both branches convert it, so this key still
                // sends "u" with caps off and "U" with caps on, like the other letters.
                onClickListener.onNumberClickListener(isCapsLock ? "U".toUpperCase(Locale.ROOT) : "U".toLowerCase(Locale.ROOT));
                break;
            case R.id.btn_numv:
                onClickListener.onNumberClickListener(isCapsLock ? "v".toUpperCase(Locale.ROOT) : "v".toLowerCase(Locale.ROOT));
                break;
            case R.id.btn_numw:
                onClickListener.onNumberClickListener(isCapsLock ? "w".toUpperCase(Locale.ROOT) : "w".toLowerCase(Locale.ROOT));
                break;
            case R.id.btn_numx:
                onClickListener.onNumberClickListener(isCapsLock ? "x".toUpperCase(Locale.ROOT) : "x".toLowerCase(Locale.ROOT));
                break;
            case R.id.btn_numy:
                onClickListener.onNumberClickListener(isCapsLock ? "y".toUpperCase(Locale.ROOT) : "y".toLowerCase(Locale.ROOT));
                break;
            case R.id.btn_numz:
                onClickListener.onNumberClickListener(isCapsLock ? "z".toUpperCase(Locale.ROOT) : "z".toLowerCase(Locale.ROOT));
                break;
            // Delete, OK and clear send no text; each calls its own callback, and none of them
            // depends on isCapsLock.
            case R.id.btn_numDel:
                onClickListener.onDelClickListener();
                break;
            case R.id.btn_numOK:
                onClickListener.onEnterClickListener();
                break;
            case R.id.btn_numclear:
                onClickListener.onClearClickListener();
                break;
            case R.id.btn_numcaps:
                //isCapsLock的值取反
                isCapsLock = !isCapsLock;
                // The caps key restyles itself to show its state: blue selector and white text
                // when on, the default selector and the text666 colour when off.
                numCaps.setBackground(getResources().getDrawable(isCapsLock ? R.drawable.btn_num_selector_blue : R.drawable.btn_num_selector));
                numCaps.setText(isCapsLock ? "小" : "大");
                numCaps.setTextColor(isCapsLock ? Color.WHITE : getContext().getResources().getColor(R.color.text666));
                // Every letter key is relabelled on each toggle, so the keycaps show the case the
                // next press will send.
                numa.setText(isCapsLock ? "A" : "a");
                numb.setText(isCapsLock ? "B" : "b");
                numc.setText(isCapsLock ? "C" : "c");
                numd.setText(isCapsLock ? "D" : "d");
                nume.setText(isCapsLock ? "E" : "e");
                numf.setText(isCapsLock ? "F" : "f");
                numg.setText(isCapsLock ? "G" : "g");
                numh.setText(isCapsLock ? "H" : "h");
                numi.setText(isCapsLock ? "I" : "i");
                numj.setText(isCapsLock ? "J" : "j");
                numk.setText(isCapsLock ? "K" : "k");
                numl.setText(isCapsLock ? "L" : "l");
                numm.setText(isCapsLock ? "M" : "m");
                numn.setText(isCapsLock ? "N" : "n");
                numo.setText(isCapsLock ? "O" : "o");
                nump.setText(isCapsLock ? "P" : "p");
                numq.setText(isCapsLock ? "Q" : "q");
                numr.setText(isCapsLock ? "R" : "r");
                nums.setText(isCapsLock ? "S" : "s");
                numt.setText(isCapsLock ? "T" : "t");
                numu.setText(isCapsLock ? "U" : "u");
                numv.setText(isCapsLock ? "V" : "v");
                numw.setText(isCapsLock ? "W" : "w");
                numx.setText(isCapsLock ? "X" : "x");
                numy.setText(isCapsLock ? "Y" : "y");
                numz.setText(isCapsLock ? "Z" : "z");
                break;
        }
        // Runs after every key press once a listener is set, so each tap on any key of this view
        // vibrates through the shared APPVibrateUtil instance.
        APPVibrateUtil.getInstance().vibrate();


    }

    //修改删除按钮的文字
    public void repliceDeleceText(String text) {
        // Only the label changes; pressing the key still calls onDelClickListener, and a later
        // caps toggle does not reset this text.
        numDel.setText(text);
    }

    //点击监听回调
    public void setOnClickListener(ClickListener clickListener) {
        // This takes a ClickListener, so it overloads rather than overrides
        // View.setOnClickListener. Passing a View.OnClickListener would set a click handler on the
        // layout itself, not on the keys. A new listener takes effect on the next tap, and null
        // silences all keys.
        onClickListener = clickListener;
    }

    /**
     * Letter keys also report through onNumberClickListener, so a receiver gets digits and letters
     * as one stream of one-character strings and must inspect the character to tell them apart.
     */
    public interface ClickListener {

        //当点击数字和字母时的回调
        void onNumberClickListener(String number);

        //点击清除删除时的回调
        void onClearClickListener();

        //点击退格删除时的回调
        void onDelClickListener();

        //点击确定时的回调
        void onEnterClickListener();
    }

}
