/*
 * Shows a birthday greeting screen with a passed-in image and the user's avatar, and saves what is
 * shown to the photo album. initData puts both images into the layout's views and, on a separate
 * thread, fetches both again as bitmaps with Glide to build a composite in bitEndMap. mergeBitmap
 * draws the composite: the avatar is scaled to 300x300, cut into a circle and placed under a label
 * drawable. Tapping the confirm button renders the rl_birthday layout into a bitmap, saves it as
 * JPEG and shows a success dialog.
 */
package com.lorlero.pm.ui.activity.user

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.lorlero.pm.R
import com.lorlero.pm.aop.Permissions
import com.lorlero.pm.app.AppActivity
import app.shop.image.ImageLoader
import app.ui.dialog.TipsDialogs
import app.util.UserPrefs
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import java.io.InputStream

class BirthdayGreetingsActivity :  AppActivity(){
    companion object {
        const val INTENT_KEY_IMG = "img"

        /**
         * Adds FLAG_ACTIVITY_NEW_TASK only when the context is not an Activity, because Android
         * requires a new task to start an activity from a non-activity context.
         */
        fun start(context: Context, img: String?) {
            val intent = Intent(context, BirthdayGreetingsActivity::class.java)
            intent.putExtra(INTENT_KEY_IMG, img)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val imgBirthday by lazy { findViewById<ImageView>(R.id.img_birthday) }
    private val imgHead by lazy { findViewById<ImageView>(R.id.img_birthday_head) }
    private val rlBirthday by lazy { findViewById<RelativeLayout>(R.id.rl_birthday) }




    override fun getLayoutId(): Int {
        return R.layout.activity_birthday_greetings
    }

    override fun initData() {
        ImageLoader.load(context, getString(INTENT_KEY_IMG), imgBirthday)
        ImageLoader.load(context, UserPrefs.getAvatar(), imgHead)
        // The composite is built off the main thread, so bitEndMap stays null until both nested
        // Glide loads finish.
        Thread { requestWebPhotoBitmap(getString(INTENT_KEY_IMG)) }.start()
    }

    override fun initView(savedInstanceState: Bundle?) {
        setOnClickListener(R.id.tv_birthday_ok)
    }

    /**
     * Draws the view at its current measured size into a new ARGB_8888 bitmap. layout(0, 0, …)
     * moves the view to the origin so the drawing starts at the canvas corner. The view must
     * already be laid out, because createBitmap throws on a zero width or height.
     */
    private fun getBitmapFromView(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(
            view.width,
            view.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        view.layout(0, 0, view.width, view.height)
        LogUtils.d("ss", "combineImages: width: " + view.width)
        LogUtils.d("ss", "combineImages: height: " + view.height)
        view.draw(canvas)
        view.requestLayout()
        return bitmap
    }

    /**
     * The avatar load starts only inside the first image's ready callback, so both bitmaps exist
     * when mergeBitmap runs. The label is decoded from a raw resource stream, which is closed
     * before merging.
     */
    private fun requestWebPhotoBitmap(picUrl: String) {
        Glide.with(getActivity()).asBitmap().load(picUrl)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    Glide.with(getActivity()).asBitmap().load(UserPrefs.getAvatar())
                        .into(object : CustomTarget<Bitmap>() {
                            @SuppressLint("ResourceType")
                            override fun onResourceReady(resource2: Bitmap, transition: Transition<in Bitmap>?) {
                                val labelStream: InputStream =
                                    resources.openRawResource(R.drawable.icon_birthday_label2)
                                val markBitmap = BitmapFactory.decodeStream(labelStream)
                                labelStream.close()
                                bitEndMap = mergeBitmap(resource, resource2, markBitmap)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {}
                        })
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    /**
     * Holds the merged greeting image, or null until the loads finish or when mergeBitmap returns
     * null. savePicture reads it.
     */
    var bitEndMap: Bitmap? = null


    @Permissions("android.permission.MANAGE_EXTERNAL_STORAGE")
    override fun onClick(view: View?) {
        hideKeyboard(view)
        when (view?.id) {
            R.id.tv_birthday_ok -> {
                // Captures whatever rl_birthday currently displays, meaning the loaded image views
                // rather than bitEndMap.
                val bitmap = getBitmapFromView(rlBirthday)
                ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG, true)
                TipsDialogs.TipsDialogBuilder(getActivity())
                    .setTitleText("保存成功")
                    .setConfirmText("我知道了")
                    .setContentText("可至手机相册中查看")
                    .show()
            }
        }
    }

    private fun savePicture() {
        val bitmap = bitEndMap
        if (bitmap == null) {
            toast("获取图片失败")
            return
        }
        ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG, true)
        TipsDialogs.TipsDialogBuilder(getActivity())
            .setTitleText("保存成功")
            .setConfirmText("我知道了")
            .setContentText("可至手机相册中查看")
            .show()
    }

    /**
     * The result has the first bitmap's size and config. The avatar is centred horizontally: for a
     * 1080-wide base, px = 540 and x = 390, so the 300x300 circle spans x 390–690 and y 200–500.
     * The label keeps its own size and is drawn at the same x with y = 100. Because it is drawn
     * second, it covers the avatar wherever the two overlap.
     */
    private fun mergeBitmap(
        firstBitmap: Bitmap?,
        secondBitmap: Bitmap,
        thirdBitmap: Bitmap
    ): Bitmap? {
        if (firstBitmap == null) {
            return null
        }
        val firstWidth = firstBitmap.width
        val firstHeight = firstBitmap.height
        val secondWidth = secondBitmap.width
        val secondHeight = secondBitmap.height

        //创建一个bitmap
        val newBitmap = Bitmap.createBitmap(firstWidth, firstHeight, firstBitmap.config)

        //将该图片作为画布
        val canvas = Canvas(newBitmap)

        //在画布 0，0坐标上开始绘制原始图片
        canvas.drawBitmap(firstBitmap, Matrix(), null)
        //在画布上绘制水印图片
        var bm: Bitmap = secondBitmap
        bm = getCirleBitmap(imageScale(bm, 300, 300))


        //逻辑计算位置
        val px = firstWidth / 2
        val x = px - 150.toFloat()
        var y = 200.toFloat()
        canvas.drawBitmap(bm, x, y, null)

        y = 100.toFloat()
        canvas.drawBitmap(thirdBitmap, x, y, null)
        return newBitmap
    }

    /**
     * Scales to exactly dst_w by dst_h without keeping the aspect ratio. For example, 600x400
     * gives factors 0.5 and 0.75, which yields 300x300. Filtering is on, for smoother resampling.
     */
    fun imageScale(bitmap: Bitmap, dst_w: Int, dst_h: Int): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val scaleWidth = dst_w.toFloat() / width
        val scaleHeight = dst_h.toFloat() / height
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    }

    /**
     * The side is the shorter edge of the input. An opaque anti-aliased circle is drawn first, and
     * SRC_IN then keeps source pixels only where that circle is. Because bmp is drawn at 0,0, a
     * non-square input keeps its top-left square. A 300x300 input gives a radius of 150.
     */
    fun getCirleBitmap(bmp: Bitmap): Bitmap {
        val length: Int = Math.min(bmp.getWidth(), bmp.getHeight())
        val paint = Paint()
        // 设置没有锯齿
        paint.isAntiAlias = true
        val bitmap: Bitmap = Bitmap.createBitmap(length, length, Bitmap.Config.ARGB_8888)
        // 创建画布
        val canvas: Canvas = Canvas(bitmap)
        // 画圆
        canvas.drawCircle(
            (length / 2).toFloat(),
            (length / 2).toFloat(),
            (length / 2).toFloat(),
            paint
        )
        // 设置图片相交
        paint.xfermode =
            PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bmp, 0f, 0f, paint)
        return bitmap
    }
}
