// Stand-in for the scanner module's camera (com.google.zxing.camera.CameraManager of the app module, which drives
// android.hardware.Camera; a device, not served): there is no camera here. While the preview runs it hands each
// requested preview frame to the decoder as a camera would (NV21: the luminance plane, then neutral chroma), taken
// from the picture in the image file given as -Dcamera.picture=<file>, as if that picture were held to the camera;
// without one it sees nothing (a plain grey frame).
package com.google.zxing.camera;

import android.os.Handler;
import android.os.Message;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

public final class CameraManager {
    private static final long FRAME_INTERVAL_MS = 200L;
    private static final CameraManager cameraManager = new CameraManager();

    private boolean open;
    private boolean previewing;
    private int preview; // the current preview: a decoder is served only in the preview it first asked in
    private final Map<Handler, Integer> decoders = new WeakHashMap<>();

    public static CameraManager get() {
        return cameraManager;
    }

    public synchronized void openDriver() throws IOException {
        open = true;
    }

    public synchronized void closeDriver() {
        previewing = false;
        open = false;
    }

    public synchronized void startPreview() {
        previewing = open;
        preview++;
    }

    public synchronized void stopPreview() {
        previewing = false;
    }

    /**
     * The next preview frame goes to handler as message what (obj the NV21 bytes, arg1 width, arg2 height), from the
     * camera's own thread a frame interval later.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (!decoders.containsKey(handler)) {
            decoders.put(handler, preview);
        }
        if (!previewing || decoders.get(handler) != preview) {
            return;
        }
        new Thread("camera-preview") {
            @Override
            public void run() {
                try {
                    Thread.sleep(FRAME_INTERVAL_MS);
                } catch (InterruptedException e) {
                    return;
                }
                synchronized (CameraManager.this) {
                    if (previewing && decoders.get(handler) == preview) {
                        handler.sendMessage(frame(handler, what));
                    }
                }
            }
        }.start();
    }

    private static Message frame(Handler handler, int what) {
        BufferedImage image = null;
        String path = System.getProperty("camera.picture");
        try {
            image = path == null || path.isEmpty() ? null : ImageIO.read(new File(path));
        } catch (IOException ignored) {
            // an unreadable picture: the camera sees nothing
        }
        int width = image == null ? 640 : image.getWidth();
        int height = image == null ? 480 : image.getHeight();
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; image != null && y < height; y++) {
            for (int x = 0; x < width; x++) {
                int rgb = image.getRGB(x, y);
                frame[y * width + x] = (byte) ((299 * ((rgb >> 16) & 0xff) + 587 * ((rgb >> 8) & 0xff) + 114 * (rgb & 0xff)) / 1000);
            }
        }
        return handler.obtainMessage(what, width, height, frame);
    }
}
