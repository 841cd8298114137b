/*
 * Runs a barcode scanner: the camera is opened in onResume once permission is held and released in
 * onPause, and each preview frame goes to a zxing reader. Preview starts only when both the camera
 * and the drawing surface exist, and whichever becomes ready last starts it, through openCamera or
 * surfaceCreated. The first frame that decodes closes the camera and finishes with RESULT_OK.
 */
package com.syvivio.emb;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.syvivio.emb.base.BaseActivity;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.widgt.NormalTopBar;
import com.emiaobao.emiaobao.R;

import java.io.IOException;

/**
 * 扫描宝宝接种卡上的条码：相机的预览帧交给 zxing 解码，扫到的内容放在 "result" 里返回（RelateUI 读取）
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "MipcaActivityCapture";
    private static final int CAMERA_PERMISSION_CODE = 1;//请求相机权限标识
    private SurfaceHolder holder;//预览画面
    private boolean hasSurface;//预览画面是否已创建
    private Camera camera;//相机
    private final MultiFormatReader reader = new MultiFormatReader();//条码解码器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture);
        NormalTopBar titleBar = (NormalTopBar) findViewById(R.id.title_bar);
        titleBar.setTitle("扫描条码");
        titleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        // Registers this activity so that surfaceCreated and surfaceDestroyed keep hasSurface up
        // to date.
        holder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Below API 23 the camera permission is granted at install, so only newer versions check
        // at run time.
        if (Build.VERSION.SDK_INT < 23 || checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION_CODE) {
            // An empty grantResults, from a cancelled request, counts as denial and closes the
            // page.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                ShowToast.show("请允许使用相机，才能扫描条码", this);
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        // Releases the camera before pausing so another app can use it; onResume opens it again.
        closeCamera();
        super.onPause();
    }

    private void openCamera() {
        // onResume can run again, for example after the permission dialog closes, so an already
        // open camera is kept rather than opened twice.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            // Rotates only what is drawn; the bytes passed to onPreviewFrame stay in the sensor's
            // orientation.
            camera.setDisplayOrientation(90);//竖屏显示
            camera.setPreviewCallback(this);
            if (hasSurface) {
                startPreview();
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "打开相机失败", e);
            ShowToast.show("打开相机失败，请手动输入条码", this);
            finish();
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "相机预览失败", e);
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared before stopping, so no frame reaches onPreviewFrame for a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only clears the flag; the camera itself is released in onPause.
        hasSurface = false;
    }

    /**
     * 每一帧预览画面（NV21，前 宽×高 个字节是亮度）解码一次，扫到条码即返回
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The source covers the whole frame, from offset 0,0 at full size, unmirrored, so a
        // 640x480 preview is scanned over all 640 by 480 pixels.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            Log.d(TAG, "扫描到的条码：" + result.getText());
            // Closing the camera first stops further frames, so the result is set only once.
            closeCamera();
            Intent intent = new Intent();
            intent.putExtra("result", result.getText());
            setResult(RESULT_OK, intent);
            finish();
        } catch (ReaderException e) {
            //这一帧里没有条码，等下一帧
        } finally {
            // Clears the reader's state after every attempt, whether a barcode was found or not.
            reader.reset();
        }
    }
}
