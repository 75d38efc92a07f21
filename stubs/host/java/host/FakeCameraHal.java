// Stand-in for the phone's camera device, below CameraX at the camera2 level (Robolectric shadows):
// capture sessions deliver synthetic frames to ImageReaders and preview surfaces; JPEG and YUV planes.
// Capture results answer the requested torch, flash, exposure compensation and zoom (FakeCameraSetup: the
// back camera has a flash unit, -4..4 half-EV steps and a 4x zoom; the front camera none of these).
// The host may hand it the picture in front of the camera (scene), drawn into every YUV and JPEG frame.
package host;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.media.Image;
import android.media.ImageReader;
import android.graphics.ImageFormat;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import javax.imageio.ImageIO;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCaptureResult;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowTotalCaptureResult;
import org.robolectric.util.ReflectionHelpers;

/**
 * Camera "device" stand-in for Robolectric: extends Robolectric's camera2 / ImageReader / SurfaceView shadows so that
 * capture requests issued by the real camera-camera2 code produce frames (YUV / JPEG into ImageReader surfaces,
 * canvas posts into display surfaces) and capture results. Registered through robolectric.properties "shadows=".
 */
public final class FakeCameraHal {
  private FakeCameraHal() {}

  /** ImageReader surfaces -> reader (filled by ShadowFakeImageReader.nativeGetSurface). */
  static final Map<Surface, ImageReader> READER_SURFACES = Collections.synchronizedMap(new WeakHashMap<>());
  /** Frames waiting in an ImageReader's buffer queue. */
  static final Map<ImageReader, ArrayDeque<Frame>> QUEUES = Collections.synchronizedMap(new WeakHashMap<>());
  /** Frame attached to each acquired Image (read by nativeCreatePlanes). */
  static final Map<Image, Frame> ACQUIRED = Collections.synchronizedMap(new WeakHashMap<>());
  public static final AtomicInteger previewFramesPosted = new AtomicInteger();
  public static final AtomicInteger readerFramesPosted = new AtomicInteger();
  /** What is in front of the camera, as the sensor sees it (the host's part); null: synthetic frames. */
  public static volatile Supplier<BufferedImage> scene;

  /** The scene scaled to a w x h frame, or null without a scene. */
  static BufferedImage sceneFrame(int w, int h) {
    Supplier<BufferedImage> s = scene;
    if (s == null) return null;
    BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    java.awt.Graphics2D g = bi.createGraphics();
    g.drawImage(s.get(), 0, 0, w, h, null);
    g.dispose();
    return bi;
  }

  static final class Frame {
    final long timestamp; final int format; final int width; final int height;
    Frame(long ts, int format, int w, int h) { this.timestamp = ts; this.format = format; this.width = w; this.height = h; }
  }

  // ---------------------------------------------------------------- capture session
  @Implements(value = CameraCaptureSessionImpl.class, isInAndroidSdk = false)
  public static class ShadowFakeCaptureSession extends ShadowCameraCaptureSessionImpl {
    @RealObject CameraCaptureSessionImpl session;
    private final ScheduledExecutorService hal = Executors.newSingleThreadScheduledExecutor(r -> {
      Thread t = new Thread(r, "fake-camera-hal"); t.setDaemon(true); return t; });
    private ScheduledFuture<?> repeating;
    private final AtomicInteger sequence = new AtomicInteger();
    private static final AtomicLong frameNumber = new AtomicLong();
    private volatile boolean closed;

    private static Executor executorOf(Handler h) { return h == null ? Runnable::run : h::post; }

    private int submit(List<CaptureRequest> reqs, Executor ex, CameraCaptureSession.CaptureCallback cb, boolean repeat) {
      int seq = sequence.incrementAndGet();
      if (repeat) {
        stopRepeatingInternal();
        final int[] i = {0};
        // Repeats every 33 ms whatever frame duration or AE target fps range the request asks for,
        // unlike a real device, which paces a repeating request by those controls.
        repeating = hal.scheduleAtFixedRate(() -> {
          if (!closed) emit(reqs.get(i[0]++ % reqs.size()), ex, cb, seq, false);
        }, 0, 33, TimeUnit.MILLISECONDS);
      } else {
        hal.execute(() -> {
          long last = -1;
          for (CaptureRequest r : reqs) if (!closed) last = emit(r, ex, cb, seq, false);
          final long lastF = last;
          if (cb != null && !closed) ex.execute(() -> cb.onCaptureSequenceCompleted(session, seq, lastF));
        });
      }
      return seq;
    }

    private long emit(CaptureRequest req, Executor ex, CameraCaptureSession.CaptureCallback cb, int seq, boolean unused) {
      long ts = System.nanoTime();
      long fn = frameNumber.incrementAndGet();
      if (cb != null) ex.execute(() -> cb.onCaptureStarted(session, req, ts, fn));
      boolean still = false;
      for (Surface s : req.getTargets()) {
        ImageReader reader = READER_SURFACES.get(s);
        try {
          if (reader != null) {
            still |= reader.getImageFormat() == ImageFormat.JPEG;
            ArrayDeque<Frame> q = QUEUES.computeIfAbsent(reader, k -> new ArrayDeque<>());
            synchronized (q) {
              if (q.size() >= reader.getMaxImages()) continue; // no free buffer: frame dropped, like a real HAL
              q.add(new Frame(ts, reader.getImageFormat(), reader.getWidth(), reader.getHeight()));
            }
            Canvas c = s.lockCanvas(null);   // ShadowImageReader's surface: post == "buffer queued"
            s.unlockCanvasAndPost(c);
            readerFramesPosted.incrementAndGet();
          } else if (s.isValid()) {
            Canvas c = s.lockCanvas(null);
            // Display surfaces get a flat gray fill every frame and never the scene, whereas a
            // real camera streams the same image to the preview as to the readers.
            c.drawColor(Color.GRAY);
            s.unlockCanvasAndPost(c);
            previewFramesPosted.incrementAndGet();
          }
        } catch (Throwable t) {
          System.out.println("fake-camera-hal: output failed for " + s + ": " + t);
        }
      }
      if (cb != null) {
        TotalCaptureResult result = ShadowTotalCaptureResult.newTotalCaptureResult();
        ShadowCaptureResult sr = Shadow.extract(result);
        sr.set(CaptureResult.SENSOR_TIMESTAMP, ts);
        // AE and AWB are reported CONVERGED from the first frame, and AWB mode is always AUTO
        // whatever was requested. A real device echoes the requested AWB mode and usually goes
        // through SEARCHING before converging.
        sr.set(CaptureResult.CONTROL_AE_STATE, CaptureResult.CONTROL_AE_STATE_CONVERGED);
        sr.set(CaptureResult.CONTROL_AF_STATE, CaptureResult.CONTROL_AF_STATE_INACTIVE);
        sr.set(CaptureResult.CONTROL_AWB_STATE, CaptureResult.CONTROL_AWB_STATE_CONVERGED);
        sr.set(CaptureResult.CONTROL_AE_MODE, value(req, CaptureRequest.CONTROL_AE_MODE, CaptureResult.CONTROL_AE_MODE_ON));
        sr.set(CaptureResult.CONTROL_AF_MODE, CaptureResult.CONTROL_AF_MODE_OFF);
        sr.set(CaptureResult.CONTROL_AWB_MODE, CaptureResult.CONTROL_AWB_MODE_AUTO);
        // The controls as the device applied them: torch, flash, exposure compensation, zoom and crop.
        int flashMode = value(req, CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
        boolean fired = flashMode == CaptureRequest.FLASH_MODE_TORCH || (still && (flashMode == CaptureRequest.FLASH_MODE_SINGLE
            || value(req, CaptureRequest.CONTROL_AE_MODE, 0) == CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH));
        sr.set(CaptureResult.FLASH_MODE, flashMode);
        sr.set(CaptureResult.FLASH_STATE, !flashUnit() ? CaptureResult.FLASH_STATE_UNAVAILABLE
            : fired ? CaptureResult.FLASH_STATE_FIRED : CaptureResult.FLASH_STATE_READY);
        sr.set(CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION, value(req, CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, 0));
        sr.set(CaptureResult.CONTROL_ZOOM_RATIO, value(req, CaptureRequest.CONTROL_ZOOM_RATIO, 1.0f));
        if (req.get(CaptureRequest.SCALER_CROP_REGION) != null)
          sr.set(CaptureResult.SCALER_CROP_REGION, req.get(CaptureRequest.SCALER_CROP_REGION));
        ReflectionHelpers.setField(result, "mRequest", req);
        ReflectionHelpers.setField(result, "mFrameNumber", fn);
        ReflectionHelpers.setField(result, "mSequenceId", seq);
        ex.execute(() -> cb.onCaptureCompleted(session, req, result));
      }
      return fn;
    }

    private static <T> T value(CaptureRequest req, CaptureRequest.Key<T> key, T fallback) {
      T v = req.get(key);
      return v == null ? fallback : v;
    }

    /** Whether this session's camera has a flash unit (its characteristics' FLASH_INFO_AVAILABLE). */
    private boolean flashUnit() {
      try {
        CameraManager cm = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        return Boolean.TRUE.equals(cm.getCameraCharacteristics(session.getDevice().getId()).get(CameraCharacteristics.FLASH_INFO_AVAILABLE));
      } catch (Exception e) {
        return false;
      }
    }

    /**
     * Stopping or replacing the repeating request only cancels the timer and sends no
     * onCaptureSequenceCompleted or onCaptureSequenceAborted for it, unlike the platform, which
     * ends every repeating sequence with one of them.
     */
    private void stopRepeatingInternal() { if (repeating != null) { repeating.cancel(false); repeating = null; } }

    @Implementation protected int capture(CaptureRequest r, CameraCaptureSession.CaptureCallback cb, Handler h) {
      return submit(List.of(r), executorOf(h), cb, false); }
    @Implementation protected int captureSingleRequest(CaptureRequest r, Executor ex, CameraCaptureSession.CaptureCallback cb) {
      return submit(List.of(r), ex, cb, false); }
    @Implementation protected int captureBurst(List<CaptureRequest> r, CameraCaptureSession.CaptureCallback cb, Handler h) {
      return submit(new ArrayList<>(r), executorOf(h), cb, false); }
    @Implementation protected int captureBurstRequests(List<CaptureRequest> r, Executor ex, CameraCaptureSession.CaptureCallback cb) {
      return submit(new ArrayList<>(r), ex, cb, false); }
    @Implementation protected int setRepeatingRequest(CaptureRequest r, CameraCaptureSession.CaptureCallback cb, Handler h) {
      return submit(List.of(r), executorOf(h), cb, true); }
    @Implementation protected int setSingleRepeatingRequest(CaptureRequest r, Executor ex, CameraCaptureSession.CaptureCallback cb) {
      return submit(List.of(r), ex, cb, true); }
    @Implementation protected int setRepeatingBurst(List<CaptureRequest> r, CameraCaptureSession.CaptureCallback cb, Handler h) {
      return submit(new ArrayList<>(r), executorOf(h), cb, true); }
    @Implementation protected int setRepeatingBurstRequests(List<CaptureRequest> r, Executor ex, CameraCaptureSession.CaptureCallback cb) {
      return submit(new ArrayList<>(r), ex, cb, true); }
    @Implementation protected void stopRepeating() { stopRepeatingInternal(); }
    /**
     * Only the repeating request is cancelled; one-shot captures already queued on the hal thread
     * still run and report completion, unlike the platform, which discards pending captures and
     * may report them through onCaptureFailed.
     */
    @Implementation protected void abortCaptures() { stopRepeatingInternal(); }
    @Implementation @Override protected void close() {
      closed = true; stopRepeatingInternal(); hal.shutdown(); super.close(); }
  }

  // ---------------------------------------------------------------- ImageReader + Image planes
  @Implements(ImageReader.class)
  public static class ShadowFakeImageReader extends ShadowImageReader {
    @RealObject ImageReader reader;

    @Implementation @Override protected Surface nativeGetSurface() {
      Surface s = super.nativeGetSurface();
      READER_SURFACES.put(s, reader);
      return s;
    }

    @Implementation @Override protected int nativeImageSetup(Image image) {
      int r = super.nativeImageSetup(image);
      if (r == 0) {
        ArrayDeque<Frame> q = QUEUES.get(reader);
        Frame f = null;
        if (q != null) synchronized (q) { f = q.poll(); }
        if (f != null) {
          ReflectionHelpers.setField(image, "mTimestamp", f.timestamp);
          ACQUIRED.put(image, f);
        }
      }
      return r;
    }
  }

  @Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
  public static class ShadowFakeSurfaceImage extends ShadowImageReader.ShadowSurfaceImage {
    @RealObject Image image;

    @Implementation protected Object nativeCreatePlanes(int numPlanes, int hwFormat, long usage) throws Exception {
      Frame f = ACQUIRED.get(image);
      int w = image.getWidth(), h = image.getHeight(), fmt = image.getFormat();
      long ts = f != null ? f.timestamp : 0;
      Class<?> planeClass = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane");
      Constructor<?> ctor = planeClass.getDeclaredConstructor(image.getClass(), int.class, int.class, ByteBuffer.class);
      ctor.setAccessible(true);
      Object planes = java.lang.reflect.Array.newInstance(planeClass, fmt == ImageFormat.JPEG ? 1 : 3);
      if (fmt == ImageFormat.JPEG) {
        java.lang.reflect.Array.set(planes, 0, ctor.newInstance(image, 0, 0, ByteBuffer.wrap(jpeg(w, h, ts))));
      } else { // YUV_420_888, I420 layout; the scene, or a moving gradient in the Y plane
        byte[] y = new byte[w * h];
        for (int r = 0; r < h; r++) for (int c = 0; c < w; c++) y[r * w + c] = (byte) (c + r + (ts >> 20));
        byte[] u = new byte[(w / 2) * (h / 2)], v = new byte[(w / 2) * (h / 2)];
        java.util.Arrays.fill(u, (byte) 128); java.util.Arrays.fill(v, (byte) 128);
        BufferedImage bi = sceneFrame(w, h);
        if (bi != null) {
          int[] px = bi.getRGB(0, 0, w, h, null, 0, w);
          for (int r = 0; r < h; r++) for (int c = 0; c < w; c++) {
            int p = px[r * w + c], R = (p >> 16) & 0xff, G = (p >> 8) & 0xff, B = p & 0xff;
            y[r * w + c] = (byte) ((299 * R + 587 * G + 114 * B) / 1000);
            if (r % 2 == 0 && c % 2 == 0) {
              u[(r / 2) * (w / 2) + c / 2] = (byte) ((-169 * R - 331 * G + 500 * B) / 1000 + 128);
              v[(r / 2) * (w / 2) + c / 2] = (byte) ((500 * R - 419 * G - 81 * B) / 1000 + 128);
            }
          }
        }
        java.lang.reflect.Array.set(planes, 0, ctor.newInstance(image, w, 1, ByteBuffer.wrap(y)));
        java.lang.reflect.Array.set(planes, 1, ctor.newInstance(image, w / 2, 1, ByteBuffer.wrap(u)));
        java.lang.reflect.Array.set(planes, 2, ctor.newInstance(image, w / 2, 1, ByteBuffer.wrap(v)));
      }
      return planes;
    }

    static byte[] jpeg(int w, int h, long seed) throws Exception {
      BufferedImage bi = sceneFrame(w, h);
      if (bi == null) {
        bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int r = 0; r < h; r++) for (int c = 0; c < w; c++) bi.setRGB(c, r, ((c * 255 / w) << 16) | ((r * 255 / h) << 8) | (int) (seed & 0xff));
      }
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      ImageIO.write(bi, "jpg", out);
      return out.toByteArray();
    }
  }

  // ---------------------------------------------------------------- display surface for PreviewView (SurfaceView)
  @Implements(SurfaceView.class)
  public static class ShadowFakeSurfaceView extends ShadowSurfaceView {
    @RealObject SurfaceView view;
    private final Holder holder = new Holder();

    @Implementation @Override protected SurfaceHolder getHolder() { return holder; }

    /** SurfaceHolder with a real (shadowed) Surface; setFixedSize makes the "compositor" report surfaceChanged. */
    class Holder extends FakeSurfaceHolder {
      private final Surface surface = new Surface(new SurfaceTexture(false));
      private int width, height;
      private boolean created;
      @Override public Surface getSurface() { return surface; }
      @Override public void setFixedSize(int w, int h) {
        width = w; height = h;
        view.post(() -> {
          if (!created) { created = true; for (SurfaceHolder.Callback cb : new ArrayList<>(getCallbacks())) cb.surfaceCreated(this); }
          emitSurfaceChanged(android.graphics.PixelFormat.RGBA_8888, width, height);
        });
      }
      @Override public android.graphics.Rect getSurfaceFrame() { return new android.graphics.Rect(0, 0, width, height); }
    }
  }
}
