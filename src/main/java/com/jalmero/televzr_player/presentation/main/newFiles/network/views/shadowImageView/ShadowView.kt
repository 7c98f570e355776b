/*
 * Draws a soft, dimmed drop shadow of an icon drawable, built from two blurred copies of it that
 * are cross-faded by offset. Whenever an icon is set or the size changes, the icon bounds are
 * placed inside the view and createShadows renders the icon into two bitmaps, blurring each in
 * place with a RenderScript blur shared across instances. onDraw paints the wide blur and a
 * stretched small blur, shifted down by a translation that, like the view's scale, follows offset.
 * The icon itself is not drawn here, only its shadow.
 */
package com.jalmero.televzr_player.presentation.main.newFiles.network.views.shadowImageView

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Paint.ANTI_ALIAS_FLAG
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.AttributeSet
import android.view.View
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.jalmero.televzr_player.R

private const val SHADOW_SCALE_RGB = 0.85f
private const val SHADOW_SCALE_ALPHA = 0.6f
/**
 * Shared by all instances; it eases the raw offset before scale, alphas and translation are
 * derived from it.
 */
private val interp = FastOutSlowInInterpolator()
@SuppressLint("CustomViewStyleable")
class ShadowView : View {

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, R.attr.shadowViewStyle)

    companion object {
        private var rs: RenderScript? = null
        // Created lazily from the application context and then cached for the whole process, so
        // every ShadowView reuses one RenderScript context.
        fun getRS(context: Context): RenderScript {
            if (rs == null) {
                rs = RenderScript.create(context.applicationContext)
            }
            return rs!!
        }

        private var blur: ScriptIntrinsicBlur? = null
        fun getBlur(context: Context): ScriptIntrinsicBlur {
            if (blur == null) {
                val rs = getRS(context)
                // U8_4 matches the four 8-bit channels of the ARGB_8888 bitmaps that createShadow
                // blurs.
                blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            }
            return blur!!
        }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Multiplies RGB by 0.85 and alpha by 0.6, so both shadows come out slightly darker and
        // translucent before the per-draw alpha is applied.
        shadowPaint = Paint(ANTI_ALIAS_FLAG).apply {
            val cm = ColorMatrix()
            cm.setScale(
                SHADOW_SCALE_RGB, SHADOW_SCALE_RGB, SHADOW_SCALE_RGB, SHADOW_SCALE_ALPHA)
            colorFilter = ColorMatrixColorFilter(cm)
        }

        // The field initializers have already run, so each lookup falls back to the defaults
        // declared below when neither the attributes nor the default style set a value.
        val a = context!!.obtainStyledAttributes(attrs, R.styleable.ShadowView, defStyleAttr, R.style.Widget_ShadowPlay_ShadowView)

        constantShadowTranslationY = a.getDimension(R.styleable.ShadowView_constant_shadow_translation_y, constantShadowTranslationY)
        variableShadowTranslationY = a.getDimension(R.styleable.ShadowView_variable_shadow_translation_y, variableShadowTranslationY)

        // Clamped to 0..1 so the scale derived from offset stays between scaleDown and 1.
        scaleDown = a.getFloat(R.styleable.ShadowView_scale_down, scaleDown).coerceIn(0f, 1f)

        // 25 is the largest radius ScriptIntrinsicBlur accepts, and createShadow clamps again
        // before use.
        bigBlurRadius = a.getFloat(R.styleable.ShadowView_big_blur, bigBlurRadius).coerceIn(0f, 25f)
        padding = bigBlurRadius.toInt()

        smallBlurRadius = a.getFloat(R.styleable.ShadowView_small_blur, smallBlurRadius).coerceIn(0f, 25f)
        padding = resources.getDimension(R.dimen.margin8).toInt()

        a.recycle()
    }


    // The stored value is the eased one. With a stored 0.5 and defaults, scale is 0.85 + 0.15 *
    // 0.5 = 0.925, the small and big alphas are 127 and 128, and the translation is 8 + 16 * 0.5 =
    // 16.
    var offset = 0f
        set(value) {
            field = interp.getInterpolation(value.coerceIn(0f, 1f))
            scaleX = scaleDown + (1f - scaleDown) * (1f - offset)
            scaleY = scaleX

            // The two alphas always sum to 255, so the wide shadow fades out as the small one
            // fades in.
            smallBlurShadowAlpha = (255 * offset).toInt()
            bigBlurShadowAlpha = 255 - smallBlurShadowAlpha

            shadowTranslate = constantShadowTranslationY + variableShadowTranslationY * (1f - offset)

            postInvalidateOnAnimation() //redraw
        }
    private var shadowTranslate = 0f

    // Rebuilds the shadows immediately; before the view has a width createShadows returns early
    // and onSizeChanged does the work later.
    var icon: Drawable? = null
        set(value) {
            field = value
            setIconBounds()
            createShadows()
        }

    private var smallBlurShadow: Bitmap? = null
    private var smallBlurShadowAlpha = 255

    private var bigBlurShadow: Bitmap? = null
    private var bigBlurShadowAlpha = 255

    private var constantShadowTranslationY = 8f
    private var variableShadowTranslationY = 16f
    private var scaleDown = 0.85f
    private var bigBlurRadius = 24f
    private var smallBlurRadius = 8f

    private var padding: Int = bigBlurRadius.toInt()

    private val iconBounds = Rect()
    private val shadowBounds = RectF()
    private val shadowPaint: Paint

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Worked case: w=100, h=120, padding=16 gives center=10, iconBounds (16, 26, 84, 94) and
        // shadowBounds (0, 10, 100, 110), a w by w square centred vertically.
        val center = (h - w) / 2
        val leftTop = padding
        val rightBottom = w - padding
        iconBounds.set(leftTop, leftTop + center, padding + rightBottom - padding, padding + rightBottom + center - padding)
        shadowBounds.set(0f, center.toFloat(), w.toFloat(), (center + w).toFloat())

        setIconBounds()
        createShadows()
        invalidate()
    }

    // Draws no shadow until both bitmaps exist. createShadows allocates them only once an icon is
    // set and the width is non-zero.
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (bigBlurShadow == null || smallBlurShadow == null) return

        var save = canvas.save()

        canvas.translate(shadowBounds.left, shadowBounds.top + shadowTranslate)
        shadowPaint.alpha = bigBlurShadowAlpha
        canvas.drawBitmap(bigBlurShadow!!, 0f, 0f, shadowPaint)

        shadowPaint.alpha = smallBlurShadowAlpha
        // The small shadow is stretched to the icon width and the icon height plus padding, then
        // drawn offset by padding inside the translated shadow area.
        val bitmap = Bitmap.createScaledBitmap(smallBlurShadow!!, iconBounds.width(), iconBounds.height() + padding, true)
        canvas.drawBitmap(bitmap, padding.toFloat(), padding.toFloat(), shadowPaint)


        canvas.restoreToCount(save)
    }


    private fun setIconBounds() {
        icon?.bounds = iconBounds
    }

    private fun createShadows() {
        if (icon == null) return
        if (shadowBounds.width() == 0f) return

        // An existing bitmap is cleared and reused; a new one is sized to shadowBounds, so
        // createBitmap gets w by w.
        if (bigBlurShadow == null)
            bigBlurShadow = Bitmap.createBitmap(shadowBounds.width().toInt(), shadowBounds.height().toInt(), Bitmap.Config.ARGB_8888)
        else
            bigBlurShadow?.eraseColor(Color.TRANSPARENT)

        if (smallBlurShadow == null)
            smallBlurShadow = Bitmap.createBitmap(shadowBounds.width().toInt(), shadowBounds.height().toInt(), Bitmap.Config.ARGB_8888)
        else
            smallBlurShadow?.eraseColor(Color.TRANSPARENT)

        // One canvas is retargeted to each bitmap in turn by createShadow.
        val canvas = Canvas()

        createShadow(bigBlurShadow!!, canvas, bigBlurRadius)
        createShadow(smallBlurShadow!!, canvas, smallBlurRadius)
    }



    private fun createShadow(bitmap: Bitmap, canvas: Canvas, blurRadius: Float) {
        canvas.setBitmap(bitmap)

        // Shifts drawing so the icon's top-left corner lands at (padding, padding) in the bitmap
        // instead of at its view position.
        canvas.translate(padding - iconBounds.left.toFloat(), padding - iconBounds.top.toFloat())
        icon?.draw(canvas)

        val rs = getRS(context)
        val blur = getBlur(context)

        // The blur reads input and writes a separate output of the same type, and copying output
        // back leaves the bitmap itself blurred.
        val input = Allocation.createFromBitmap(rs, bitmap)
        val output = Allocation.createTyped(rs, input.type)

        blur.setRadius(blurRadius.coerceIn(0f, 25f))

        blur.setInput(input)
        blur.forEach(output)
        output.copyTo(bitmap)

        // The allocations are freed on every call, while the cached RenderScript context and blur
        // script are kept.
        input.destroy()
        output.destroy()
    }
}
