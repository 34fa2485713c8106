/*
 * Helpers that give views touch feedback and rounded pill backgrounds. The two touch listeners
 * swap in the pressed resource on down and restore the normal one on up or cancel. Both return
 * false, so the view's own touch and click handling still runs. initBtn builds a GradientDrawable
 * and installs it as the view's background.
 */
package org.melsatia.com.utils

import android.graphics.drawable.GradientDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

object ViewUtil {
    fun setViewFocusChanged(inView: View, bg_pic: Int, bg_down_pic: Int) {
        inView.setBackgroundResource(bg_pic)
        inView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == (MotionEvent.ACTION_DOWN)) {
                    v.setBackgroundResource(bg_down_pic)
                } else if (event.action == (MotionEvent.ACTION_UP) || event.action == (MotionEvent.ACTION_CANCEL)) {
                    v.setBackgroundResource(bg_pic)
                }
                // Returning false leaves the event unconsumed, so onTouchEvent still runs and
                // click listeners still fire after the pressed resource is shown.
                return false
            }
        })
    }

    fun setImageViewSrcFocusChanged(inView: ImageView, bg_pic: Int, bg_down_pic: Int) {
        inView.setImageResource(bg_pic)
        inView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == (MotionEvent.ACTION_DOWN)) {
                    inView.setImageResource(bg_down_pic)
                } else if (event.action == (MotionEvent.ACTION_UP) || event.action == (MotionEvent.ACTION_CANCEL)) {
                    inView.setImageResource(bg_pic)
                }
                return false
            }
        })
    }

    /**
     * color2 fills the shape and color1 draws a 1-pixel border. A 100-pixel corner radius rounds
     * both ends fully for views up to 200 pixels tall. The drawable is returned so callers can
     * recolor it later.
     */
    fun initBtn(view: View, color1: Int, color2: Int): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setColor(color2)
        drawable.cornerRadius = 100f
        drawable.setStroke(1, color1)
        view.background = drawable
        return drawable
    }

    /**
     * Uses one color for both the fill and the border.
     */
    fun initBtn(view: View, color: Int): GradientDrawable {
        return initBtn(view, color, color)
    }
}
