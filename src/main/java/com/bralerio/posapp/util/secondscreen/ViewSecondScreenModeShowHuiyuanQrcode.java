package com.bralerio.posapp.util.secondscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerio.posapp.R;
import com.bralerio.posapp.base.L;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.UUID;

/**
 * Member sign-up panel: shows a QR code holding a new registration code. The order sheet polls
 * the server with getRegCode() until a customer has registered with it.
 */
public class ViewSecondScreenModeShowHuiyuanQrcode extends RelativeLayout {

    private static final int QRCODE_SIZE = 400;

    private ImageView id_layout_second_screen_layout_show_huiyuan_qrcode_img;
    private TextView id_layout_second_screen_layout_show_huiyuan_qrcode_tv_code;
    private String regCode;

    public ViewSecondScreenModeShowHuiyuanQrcode(Context context) {
        super(context);
        initView();
    }

    public ViewSecondScreenModeShowHuiyuanQrcode(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.layout_secondscreen_mode_show_huiyuan_qrcode, null);
        id_layout_second_screen_layout_show_huiyuan_qrcode_img = layout.findViewById(R.id.id_layout_second_screen_layout_show_huiyuan_qrcode_img);
        id_layout_second_screen_layout_show_huiyuan_qrcode_tv_code = layout.findViewById(R.id.id_layout_second_screen_layout_show_huiyuan_qrcode_tv_code);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 生成新的注册码
     */
    public void goAction() {
        regCode = UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 显示注册码二维码
     */
    public void showRegisterCode() {
        id_layout_second_screen_layout_show_huiyuan_qrcode_tv_code.setText(regCode);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(regCode, BarcodeFormat.QR_CODE, QRCODE_SIZE, QRCODE_SIZE);
            Bitmap bitmap = Bitmap.createBitmap(QRCODE_SIZE, QRCODE_SIZE, Bitmap.Config.RGB_565);
            for (int x = 0; x < QRCODE_SIZE; x++) {
                for (int y = 0; y < QRCODE_SIZE; y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            id_layout_second_screen_layout_show_huiyuan_qrcode_img.setImageBitmap(bitmap);
        } catch (WriterException e) {
            L.e("会员注册二维码生成失败：" + e.getMessage());
        }
    }

    /**
     * Called whenever the order's member is set or cleared, also right after the member panel's
     * clear button has shown a new code and started polling with it, so the code on show stays;
     * each showing of the QR mode makes a new one (goAction).
     */
    public void clearData() {
    }

    public String getRegCode() {
        return regCode;
    }
}
