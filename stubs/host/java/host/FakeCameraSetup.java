// The phone's part: the camera device stand-in's setup (a back camera "0" and a front camera "1",
// CAMERA granted, and CameraX's default config provider as manifest merging would register it).
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ServiceInfo;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.StreamConfiguration;
import android.hardware.camera2.params.StreamConfigurationDuration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Bundle;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.util.SizeF;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/** Test-host setup: registers camera2 devices through Robolectric's camera shadows. */
public final class FakeCameraSetup {
  // HAL pixel formats used inside StreamConfigurationMap
  static final int HAL_BLOB = 0x21, HAL_IMPL_DEFINED = 0x22, HAL_YCbCr_420_888 = 0x23;
  static final Size[] SIZES = { new Size(640, 480), new Size(320, 240) };

  public static CameraCharacteristics characteristics(int facing) {
    CameraCharacteristics cc = ShadowCameraCharacteristics.newCameraCharacteristics();
    ShadowCameraCharacteristics s = Shadow.extract(cc);
    s.set(CameraCharacteristics.LENS_FACING, facing);
    s.set(CameraCharacteristics.SENSOR_ORIENTATION, facing == CameraMetadata.LENS_FACING_FRONT ? 270 : 90);
    s.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
    s.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
        new int[] { CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE });
    s.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 640, 480));
    s.set(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE, new Size(640, 480));
    s.set(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE, new SizeF(4.8f, 3.6f));
    s.set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[] { 4.0f });
    // The back camera has a flash unit, exposure compensation of -2..+2 EV in half steps and a 4x digital zoom.
    boolean back = facing == CameraMetadata.LENS_FACING_BACK;
    s.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, back);
    s.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, back ? new Range<>(-4, 4) : new Range<>(0, 0));
    s.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP, back ? new Rational(1, 2) : new Rational(1, 1));
    s.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, back ? new int[] { CameraMetadata.CONTROL_AE_MODE_ON,
        CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH, CameraMetadata.CONTROL_AE_MODE_ON_ALWAYS_FLASH }
        : new int[] { CameraMetadata.CONTROL_AE_MODE_ON });
    s.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[] { CameraMetadata.CONTROL_AF_MODE_OFF });
    s.set(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, new int[] { CameraMetadata.CONTROL_AWB_MODE_AUTO });
    s.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, new Range[] { new Range<>(15, 30), new Range<>(30, 30) });
    s.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AE, 0);
    s.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 0);
    s.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB, 0);
    s.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, back ? 4.0f : 1.0f);
    s.set(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE, new Range<>(1.0f, back ? 4.0f : 1.0f));
    s.set(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, 0f);
    s.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, streamMap());
    return cc;
  }

  static StreamConfigurationMap streamMap() {
    int[] formats = { HAL_BLOB, HAL_IMPL_DEFINED, HAL_YCbCr_420_888 };
    StreamConfiguration[] cfg = new StreamConfiguration[formats.length * SIZES.length];
    StreamConfigurationDuration[] minDur = new StreamConfigurationDuration[cfg.length];
    StreamConfigurationDuration[] stall = new StreamConfigurationDuration[cfg.length];
    int i = 0;
    for (int f : formats) {
      for (Size sz : SIZES) {
        cfg[i] = new StreamConfiguration(f, sz.getWidth(), sz.getHeight(), /* input= */ false);
        minDur[i] = new StreamConfigurationDuration(f, sz.getWidth(), sz.getHeight(), 33_333_333L);
        stall[i] = new StreamConfigurationDuration(f, sz.getWidth(), sz.getHeight(), f == HAL_BLOB ? 33_333_333L : 0L);
        i++;
      }
    }
    return new StreamConfigurationMap(cfg, minDur, stall,
        null, null, null, null, null, null, null, null, null, null, null, null,
        null, null, /* listHighResolution= */ false);
  }

  /** What the manifest merger would have put into the app's manifest from camera-camera2's AAR. */
  public static void registerCameraXDefaultConfigProvider(Application app) {
    ServiceInfo si = shadowOf(app.getPackageManager()).addServiceIfNotPresent(
        new ComponentName(app, "androidx.camera.core.impl.MetadataHolderService"));
    si.enabled = false;
    si.exported = false;
    si.metaData = new Bundle();
    si.metaData.putString("androidx.camera.core.impl.MetadataHolderService.DEFAULT_CONFIG_PROVIDER",
        "androidx.camera.camera2.Camera2Config$DefaultProvider");
    shadowOf(app.getPackageManager()).addOrUpdateService(si);
  }

  public static void install(Application app) {
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    CameraManager cm = app.getSystemService(CameraManager.class);
    shadowOf(cm).addCamera("0", characteristics(CameraMetadata.LENS_FACING_BACK));
    shadowOf(cm).addCamera("1", characteristics(CameraMetadata.LENS_FACING_FRONT));
    registerCameraXDefaultConfigProvider(app);
  }
}
