/*
 * Lets the user take or pick a photo, crop it with a fixed aspect ratio at a requested 600 by 600
 * size, preview it, then either upload it or hand it back to the caller. A chosen image goes from
 * the gallery or camera into the crop screen, then through the presenter, which loads it and calls
 * showAvatar; that method keeps the encoded image in the static avatarData. The mode read from the
 * launching intent decides whether Save uploads through the presenter and waits for
 * onProfileUpdated or showError, or simply returns to the registration screen. Camera use is gated
 * by a runtime permission check whose first-request flag lives in SPUtils.
 */
package com.obralia.biuapp.ui.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.biuapp.BaseActivity;
import com.obralia.biuapp.R;
import com.obralia.biuapp.databinding.ActivityChooseAvatarBinding;
import com.obralia.biuapp.presenters.ChooseAvatarPresenter;
import com.obralia.biuapp.presenters.ChooseAvatarView;
import com.obralia.biuapp.utils.ImageUtil;
import com.obralia.biuapp.utils.NetworkFailureUtils;
import com.obralia.biuapp.utils.SPUtils;
import com.obralia.biuapp.utils.SystemUtil;
import com.obralia.biuapp.utils.ThreadUtils;
import com.obralia.biuapp.utils.Utils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ChooseAvatarActivity extends BaseActivity<ActivityChooseAvatarBinding>
    implements ChooseAvatarView, EasyPermissions.PermissionCallbacks, View.OnClickListener {

  /**
   * Encoded form of the image now shown as the new avatar, produced by Utils.bitmapToString in
   * showAvatar; empty means nothing new was picked. Being public and static, it outlives this
   * instance and is visible to other classes.
   */
  public static String avatarData = "";

  /**
   * Created and attached in initData; it also holds the camera output location (useMediaStore,
   * cameraUri, capturedPath) and the crop result uri that onActivityResult reads and writes.
   */
  public ChooseAvatarPresenter presenter;
  // 1001: opened from registration, 1002: opened for an existing account
  public int registerOrMain = 0;
  /**
   * Existing avatar passed in by the caller in mode 1002, used both on entry and when Reset
   * restores the preview.
   */
  public String userHead;

  @Override
  public void initData() {
    // Cleared on every entry because the field is static, so an image picked during an earlier
    // visit is not saved again.
    avatarData = "";
    registerOrMain = getIntent().getIntExtra("RegisterOrMain", 0);
    if (registerOrMain == 1002) {
      userHead = getIntent().getStringExtra("user_head");
      if (!TextUtils.isEmpty(userHead)) {
        ImageUtil.loadOvalImage(ChooseAvatarActivity.this, userHead, binding.ivAvatar);
      }
    }
    // In registration mode the preview shows the image already chosen on the registration screen,
    // kept there as a string and decoded back to a bitmap.
    if (registerOrMain == 1001
        && !TextUtils.isEmpty(RegisterActivity.avatarPath)) {
      binding.ivAvatar.setImageBitmap(Utils.stringToBitmap(RegisterActivity.avatarPath));
    }
    binding.topBar.titleText.setText(getString(R.string.edit_user_avatar));
    // The presenter must exist before the click listeners are set, since the camera, crop and save
    // paths all call into it.
    presenter = new ChooseAvatarPresenter(this);
    presenter.attachView(this);
    binding.topBar.backIcon.setOnClickListener(this);
    binding.tvCamera.setOnClickListener(this);
    binding.tvPhotoAlbum.setOnClickListener(this);
    binding.tvSave.setOnClickListener(this);
    binding.ivReset.setOnClickListener(this);
  }

  @Override
  public void initView() {
    binding.tvCamera.setImageInView(1, getResources().getDrawable(R.mipmap.ic_choose_camera));
    binding.tvPhotoAlbum.setImageInView(1, getResources().getDrawable(R.mipmap.ic_choose_photo));
  }

  @Override
  public ActivityChooseAvatarBinding inflateBinding(LayoutInflater layoutInflater) {
    return ActivityChooseAvatarBinding.inflate(layoutInflater);
  }

  @Override
  public void onPermissionsGranted(int requestCode, List<String> perms) {
    hidePermissionTip();
    // Starts the camera only when CAMERA is among the granted permissions; otherwise the user is
    // pointed to the system settings dialog.
    if (perms.contains(Manifest.permission.CAMERA)) {
      presenter.startCameraCapture(ChooseAvatarActivity.this);
    } else {
      showPermissionSettingDialog(
          ChooseAvatarActivity.this,
          getString(R.string.camera_permission_explanation) + "\n" + getString(R.string.permissions));
    }
  }

  @Override
  public void showError(FrameSdkException exception) {
    hideLoading();
    NetworkFailureUtils.handleFailure(ChooseAvatarActivity.this, exception);
  }

  @Override
  public void onProfileUpdated(final String firstName, final String lastName, String photoData) {
    hideLoading();
    showToast(ChooseAvatarActivity.this, getString(R.string.Success));
    // On devices reporting the manufacturer HUAWEI, setting the result and finishing are delayed
    // by 1000 ms; elsewhere they happen at once. In both cases the result code is the mode itself
    // (1001 or 1002), and the names travel back under name1 and name2.
    if (Build.MANUFACTURER.equals("HUAWEI")) {
      ThreadUtils.runDelayed(
          new Runnable() {
            @Override
            public void run() {
              Intent intent = new Intent();
              intent.putExtra("name1", firstName);
              intent.putExtra("name2", lastName);
              setResult(registerOrMain, intent);
              finish();
            }
          },
          1000);
    } else {
      Intent intent = new Intent();
      intent.putExtra("name1", firstName);
      intent.putExtra("name2", lastName);
      setResult(registerOrMain, intent);
      finish();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only successful results are handled, so a cancelled pick, photo or crop leaves the preview
    // and avatarData unchanged.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        // picked from the photo album
        case 110:
          // The gallery uri goes straight into the crop screen, whose own result comes back under
          // the crop request code handled below.
          CropImage.activity(data.getData())
              .setGuidelines(CropImageView.Guidelines.ON)
              .setAllowCounterRotation(false)
              .setAllowFlipping(false)
              .setAllowRotation(false)
              .setAutoZoomEnabled(true)
              .setFixAspectRatio(true)
              .setRequestedSize(600, 600)
              .setCropMenuCropButtonIcon(R.mipmap.ic_alarm_type_check)
              .start(this);
          break;
        // taken with the camera
        case 111:
          // The camera output location depends on how the presenter started the capture: a
          // MediaStore uri when useMediaStore is set, otherwise a file path wrapped as a file uri.
          Uri imageUri = presenter.useMediaStore ? presenter.cameraUri : Uri.fromFile(new File(presenter.capturedPath));
          CropImage.activity(imageUri)
              .setGuidelines(CropImageView.Guidelines.ON)
              .setAllowCounterRotation(false)
              .setAllowFlipping(false)
              .setAllowRotation(false)
              .setAutoZoomEnabled(true)
              .setFixAspectRatio(true)
              .setRequestedSize(600, 600)
              .setCropMenuCropButtonIcon(R.mipmap.ic_alarm_type_check)
              .start(this);
          break;

        case 112:
          // This request code skips the crop screen and asks the presenter to load the image
          // directly.
          presenter.loadCapturedBitmap(this);
          break;
        default:
          break;
      }
      // result of the crop screen
      if (requestCode == 203) {
        CropImageView.CropResult result = CropImage.getActivityResult(data);
        if (resultCode == Activity.RESULT_OK) {// 裁剪完成,显示图片
          // The crop output uri is handed to the presenter before the load call; the loaded bitmap
          // arrives later through showAvatar.
          presenter.imageUri = result.getUri();
          presenter.loadCapturedBitmap(this);
        } else if (resultCode == 204) { // 裁剪失败
          result.getError();
        }
      }
    }
  }

  @Override
  public void onClick(View v) {
    // Taps that SystemUtil.isFastClick reports as too quick are dropped, so one tap cannot open
    // the same picker or upload twice.
    if (SystemUtil.isFastClick()) {
      return;
    }
    switch (v.getId()) {
      case R.id.back:
        finish();
        break;
      case R.id.iv_reset:
        // Reset discards the new pick and restores the preview shown on entry for the current
        // mode, or clears it when there was none.
        avatarData = "";
        if (registerOrMain == 1002) {
          if (!TextUtils.isEmpty(userHead)) {
            ImageUtil.loadOvalImage(ChooseAvatarActivity.this, userHead, binding.ivAvatar);
          } else {
            binding.ivAvatar.setImageBitmap(null);
          }
        }
        if (registerOrMain == 1001) {
          if (!TextUtils.isEmpty(RegisterActivity.avatarPath)) {
            binding.ivAvatar.setImageBitmap(Utils.stringToBitmap(RegisterActivity.avatarPath));
          } else {
            binding.ivAvatar.setImageBitmap(null);
          }
        }
        break;
      case R.id.tv_camera:
        if (ContextCompat.checkSelfPermission(ChooseAvatarActivity.this, Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED) {
          boolean shouldProvideRationale =
              ActivityCompat.shouldShowRequestPermissionRationale(
                  ChooseAvatarActivity.this, Manifest.permission.CAMERA);
          // The system prompt is requested when Android says a rationale should be shown or when
          // the camera has not been asked for before; otherwise a request would show no prompt, so
          // the settings dialog is offered instead.
          if (shouldProvideRationale || SPUtils.isCameraFirstPermission()) {
            ActivityCompat.requestPermissions(
                ChooseAvatarActivity.this,
                new String[] {Manifest.permission.CAMERA},
                111);
            showPermissionTip(
                v,
                getString(R.string.camera_permission)
                    + "\n"
                    + getString(R.string.camera_permission_explanation));
          } else {
            showPermissionSettingDialog(
                ChooseAvatarActivity.this,
                getString(R.string.camera_permission_explanation)
                    + "\n"
                    + getString(R.string.permissions));
          }
        } else {
          presenter.startCameraCapture(ChooseAvatarActivity.this);
        }
        break;
      case R.id.tv_photo_album:
        Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent1.setType("image/*");
        startActivityForResult(intent1, 110);
        break;
      case R.id.tv_save:
        Intent intent = new Intent();
        // In account mode a non-empty pick is uploaded and the screen stays open until
        // onProfileUpdated or showError; with nothing picked it just closes. In registration mode
        // nothing is uploaded: a result is set only when something was picked, and the image
        // itself stays in avatarData rather than in the intent.
        if (registerOrMain == 1002) {
          if (!TextUtils.isEmpty(avatarData)) {
            showLoading();
            presenter.updateProfile("", "", avatarData);
          } else {
            finish();
          }
        } else {
          if (!TextUtils.isEmpty(avatarData)) {
            setResult(registerOrMain, intent);
          }
          finish();
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Any permission answer clears the first-request flag, so later taps ask again only when
    // Android asks for a rationale.
    SPUtils.setCameraFirstPermission(false);
  }

  @Override
  public void showAvatar(final Bitmap bitmap) {
    // A null bitmap falls back to the default artwork and empties avatarData, so Save then has
    // nothing to upload.
    if (bitmap != null) {
      binding.ivAvatar.setImageBitmap(bitmap);
      avatarData = Utils.bitmapToString(bitmap);
    } else {
      binding.ivAvatar.setImageResource(R.mipmap.bg_deafult_avatar);
      avatarData = "";
    }
  }

  @Override
  public void onPermissionsDenied(int requestCode, List<String> perms) {
    hidePermissionTip();
    showPermissionSettingDialog(
        ChooseAvatarActivity.this,
        getString(R.string.camera_permission_explanation) + "\n" + getString(R.string.permissions));
  }
}
