/*
 * Opens PictureSelector gallery or camera screens for images and videos from a caller's Activity,
 * then reads back the chosen media. Four of the six launchers first call MemoryUtil.getTotalRam()
 * and use a lighter setup when the value is nonzero and below 3. The other two always open the
 * gallery with no RAM check. Every launcher ends in forResult(PictureConfig.CHOOSE_REQUEST), so
 * the Activity must handle that request code and pass the returned Intent to _get_result to get
 * the selected LocalMedia list.
 */
package hzkj.hzkj_data_library.ui.camera

import android.app.Activity
import android.content.Intent

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

import hzkj.hzkj_data_library.ui.memory.MemoryUtil

class CameraUtil {
    /**
     * 获取视频 -全部
     */
    @Synchronized
    fun _get_video_all(_context: Activity, _max: Int) {
        // A value of 0 counts as not low, so only a nonzero value under 3 picks the first branch.
        // For example, 2 opens the gallery without the camera entry, while 0 or 4 both keep it. A
        // negative value would also take the low branch.
        val totalRam = MemoryUtil.getTotalRam()
        // 内存较小时不显示拍照按钮
        if (totalRam < 3 && totalRam != 0) {
            // In the low-RAM branch the gallery shows videos only, with the camera entry off. The
            // user must pick between 1 and _max clips, and only clips from 5 to 180 seconds are
            // listed.
            PictureSelector.create(_context)
                .openGallery(PictureMimeType.ofVideo())
                .isCamera(false)                     //是否显示拍照按钮
                .maxSelectNum(_max)        //最大图片选择数量
                .minSelectNum(1)                    // 最小选择数量
                .imageSpanCount(3)                   // 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)  // PictureConfig.MULTIPLE
                .videoMaxSecond(180)                //显示多少秒以内的视频or音频也可适用
                .videoMinSecond(5)                   //显示多少秒以上的视频or音频也可适用
                .recordVideoSecond(180)              //录制视频秒数
                .videoQuality(1)                    //视频录制质量 0 or 1
                .previewVideo(true)                 //是否预览视频
                .forResult(PictureConfig.CHOOSE_REQUEST)
        } else {
            // Uses the same settings as the low-RAM branch except isCamera(true), so recording
            // from inside the gallery is offered. recordVideoSecond(180) caps such recordings at
            // the 180-second listing limit.
            PictureSelector.create(_context)
                .openGallery(PictureMimeType.ofVideo())
                .isCamera(true)                     //是否显示拍照按钮
                .maxSelectNum(_max)        //最大图片选择数量
                .minSelectNum(1)                    // 最小选择数量
                .imageSpanCount(3)                   // 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)  // PictureConfig.MULTIPLE
                .videoMaxSecond(180)                //显示多少秒以内的视频or音频也可适用
                .videoMinSecond(5)                   //显示多少秒以上的视频or音频也可适用
                .recordVideoSecond(180)              //录制视频秒数
                .videoQuality(1)                    //视频录制质量 0 or 1
                .previewVideo(true)                 //是否预览视频
                .forResult(PictureConfig.CHOOSE_REQUEST)
        }
    }

    /**
     * 获取图片 -全部
     */
    @Synchronized
    fun _get_image_all(_context: Activity, _max: Int) {
        // Uses the same RAM test as _get_video_all, so a nonzero value below 3 selects the branch
        // without the camera entry.
        val totalRam = MemoryUtil.getTotalRam()
        // 内存较小时不显示拍照按钮
        if (totalRam < 3 && totalRam != 0) {
            // Images are compressed, GIFs are excluded and sizeMultiplier(0.5f) halves thumbnail
            // size. minimumCompressSize(10) leaves images below that size uncompressed. The
            // selection mode is fixed to MULTIPLE here.
            PictureSelector.create(_context)
                .openGallery(PictureMimeType.ofImage())
                .isCamera(false)                     //是否显示拍照按钮
                .maxSelectNum(_max)        //最大图片选择数量
                .minSelectNum(1)                    // 最小选择数量
                .imageSpanCount(3)                   // 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)  // PictureConfig.MULTIPLE
                .previewImage(false)
                .isZoomAnim(false)                  //是否为动画方式
                .sizeMultiplier(0.5f)
                .compress(true)                     //是否压缩
                .isGif(false)
                .minimumCompressSize(10)            //多少以下的图片不压缩
                .previewEggs(true)
                .cropCompressQuality(90)
                .forResult(PictureConfig.CHOOSE_REQUEST)
        } else {
            // Identical to the low-RAM image branch apart from isCamera(true).
            PictureSelector.create(_context)
                .openGallery(PictureMimeType.ofImage())
                .isCamera(true)                     //是否显示拍照按钮
                .maxSelectNum(_max)        //最大图片选择数量
                .minSelectNum(1)                    // 最小选择数量
                .imageSpanCount(3)                   // 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)  // PictureConfig.MULTIPLE
                .previewImage(false)
                .isZoomAnim(false)                  //是否为动画方式
                .sizeMultiplier(0.5f)
                .compress(true)                     //是否压缩
                .isGif(false)
                .minimumCompressSize(10)            //多少以下的图片不压缩
                .previewEggs(true)
                .cropCompressQuality(90)
                .forResult(PictureConfig.CHOOSE_REQUEST)
        }
    }

    /**
     * 打开相册
     * _max 图片最大选择
     * _pic_model MULTIPLE 多选 SINGLE 单选
     */
    @Synchronized
    fun _get_image_picker(_context: Activity, _pic_model: Int, _max: Int) {
        // There is no RAM check, so the gallery always opens without the camera entry. The
        // caller's _pic_model replaces the fixed MULTIPLE mode used by _get_image_all, and all
        // other image settings are the same.
        PictureSelector.create(_context)
            .openGallery(PictureMimeType.ofImage())
            .isCamera(false)                     //是否显示拍照按钮
            .maxSelectNum(_max)        //最大图片选择数量
            .minSelectNum(1)                    // 最小选择数量
            .imageSpanCount(3)                   // 每行显示个数
            .selectionMode(_pic_model)  // PictureConfig.MULTIPLE
            .previewImage(false)
            .isZoomAnim(false)                  //是否为动画方式
            .sizeMultiplier(0.5f)
            .compress(true)                     //是否压缩
            .isGif(false)
            .minimumCompressSize(10)            //多少以下的图片不压缩
            .previewEggs(true)
            .cropCompressQuality(90)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * 打开相机拍照，内存较小时改为打开相册
     * _max 图片最大选择
     * _pic_model MULTIPLE 多选 SINGLE 单选
     */
    @Synchronized
    fun _get_image_camera(_context: Activity, _pic_model: Int, _max: Int) {
        // Unlike _get_image_all, the RAM value chooses between the gallery and the camera itself,
        // not just whether the gallery shows a camera entry.
        val totalRam = MemoryUtil.getTotalRam()
        // Worked cases: 2 opens the gallery, while 3 or 0 opens the camera directly.
        if (totalRam < 3 && totalRam != 0) {
            // The fallback gallery uses exactly the _get_image_picker settings. The caller
            // therefore receives its result under the same CHOOSE_REQUEST code whichever branch
            // runs.
            PictureSelector.create(_context)
                .openGallery(PictureMimeType.ofImage())
                .isCamera(false)                     //是否显示拍照按钮
                .maxSelectNum(_max)        //最大图片选择数量
                .minSelectNum(1)                    // 最小选择数量
                .imageSpanCount(3)                   // 每行显示个数
                .selectionMode(_pic_model)  // PictureConfig.MULTIPLE
                .previewImage(false)
                .isZoomAnim(false)                  //是否为动画方式
                .sizeMultiplier(0.5f)
                .compress(true)                     //是否压缩
                .isGif(false)
                .minimumCompressSize(10)            //多少以下的图片不压缩
                .previewEggs(true)
                .cropCompressQuality(90)
                .forResult(PictureConfig.CHOOSE_REQUEST)
        } else {
            // Captures a photo directly. _pic_model and _max are not passed on this path, so they
            // only take effect in the gallery fallback.
            PictureSelector.create(_context)
                .openCamera(PictureMimeType.ofImage())
                .previewImage(false)
                .isZoomAnim(false)                  //是否为动画方式
                .sizeMultiplier(0.5f)
                .compress(true)                     //是否压缩
                .previewEggs(true)
                .cropCompressQuality(90)
                .forResult(PictureConfig.CHOOSE_REQUEST)
        }
    }

    /**
     * 打开相册选择视频
     * _max 最大选择数量
     * _pic_model MULTIPLE 多选 SINGLE 单选
     */
    @Synchronized
    fun _get_video_picker(_context: Activity, _pic_model: Int, _max: Int) {
        // There is no isCamera call, so whether a camera entry appears is left to the library's
        // default. The duration and quality settings match _get_video_all.
        PictureSelector.create(_context)
            .openGallery(PictureMimeType.ofVideo())
            .maxSelectNum(_max)        //最大图片选择数量
            .minSelectNum(1)                    // 最小选择数量
            .imageSpanCount(3)                   // 每行显示个数
            .selectionMode(_pic_model)  // PictureConfig.MULTIPLE
            .videoMaxSecond(180)                //显示多少秒以内的视频or音频也可适用
            .videoMinSecond(5)                   //显示多少秒以上的视频or音频也可适用
            .recordVideoSecond(180)              //录制视频秒数
            .videoQuality(1)                    //视频录制质量 0 or 1
            .previewVideo(true)                 //是否预览视频
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * 打开相机录制视频，内存较小时改为打开相册
     * _max 最大选择数量
     * _pic_model MULTIPLE 多选 SINGLE 单选
     */
    @Synchronized
    fun _get_video_camera(_context: Activity, _pic_model: Int, _max: Int) {
        // Uses the same RAM test as _get_image_camera: a nonzero value below 3 opens the gallery
        // instead of the camera.
        val totalRam = MemoryUtil.getTotalRam()
        if (totalRam < 3 && totalRam != 0) {
            // The fallback gallery mirrors the _get_video_all low-RAM branch but honours the
            // caller's _pic_model for single or multiple choice.
            PictureSelector.create(_context)
                .openGallery(PictureMimeType.ofVideo())
                .isCamera(false)                     //是否显示拍照按钮
                .maxSelectNum(_max)        //最大图片选择数量
                .minSelectNum(1)                    // 最小选择数量
                .imageSpanCount(3)                   // 每行显示个数
                .selectionMode(_pic_model)  // PictureConfig.MULTIPLE
                .videoMaxSecond(180)                //显示多少秒以内的视频or音频也可适用
                .videoMinSecond(5)                   //显示多少秒以上的视频or音频也可适用
                .recordVideoSecond(180)              //录制视频秒数
                .videoQuality(1)                    //视频录制质量 0 or 1
                .previewVideo(true)                 //是否预览视频
                .forResult(PictureConfig.CHOOSE_REQUEST)
        } else {
            // Records directly with a 180-second cap, using quality 1. The duration filters and
            // previewVideo are also set. Selection count and mode are not used on this path.
            PictureSelector.create(_context)
                .openCamera(PictureMimeType.ofVideo())
                .videoMaxSecond(180)                //显示多少秒以内的视频or音频也可适用
                .videoMinSecond(5)                   //显示多少秒以上的视频or音频也可适用
                .recordVideoSecond(180)              //录制视频秒数
                .videoQuality(1)                    //视频录制质量 0 or 1
                .previewVideo(true)                 //是否预览视频
                .forResult(PictureConfig.CHOOSE_REQUEST)
        }
    }

    /**
     * 获取返回的图片地址
     */
    fun _get_result(_intent: Intent?): List<LocalMedia>? {
        // A null Intent returns null without calling the library. Callers must handle a null list
        // as well as the list the library returns.
        return if (_intent != null) {
            // The library reads the selected media back out of the Intent returned under
            // CHOOSE_REQUEST.
            PictureSelector.obtainMultipleResult(_intent)
        } else null
    }
}
