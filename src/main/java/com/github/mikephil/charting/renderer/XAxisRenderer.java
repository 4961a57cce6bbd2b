package com.github.mikephil.charting.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.ShadedRange;
import com.github.mikephil.charting.components.VerticalLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.FSize;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Draws the axis held in f4481f: labels, axis lines, grid lines, limit lines, shaded ranges with
 * their labels, and plain vertical lines. Paints f4427c, f4482g and f4483h are shared by several
 * methods, so each method resets the style, size and colour it needs before drawing.
 */
public class XAxisRenderer extends AxisRenderer {
    /**
     * Static, so one counter is shared by every instance. It is only used in the mo10793d log
     * message.
     */
    static int f4480i = 0;
    /**
     * Refilled by mo10794e on every call and read by mo10795f, so mo10794e must run first in a
     * frame.
     */
    private Map<PointF, ShadedRange> f4484j = new HashMap();
    protected Paint f4482g;
    private Paint f4485k;
    protected XAxis f4481f;
    protected Paint f4483h;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis axis, Transformer transformer) {
        super(viewPortHandler, transformer);
        this.f4481f = axis;
        // -16777216 is 0xFF000000, opaque black.
        this.f4427c.setColor(-16777216);
        this.f4427c.setTextAlign(Paint.Align.CENTER);
        this.f4427c.setTextSize(Utils.convertDpToPixel(10.0f));
        this.f4482g = new Paint();
        this.f4482g.setStyle(Paint.Style.FILL);
        // Copied from f4427c, then changed to bold left-aligned 12 text. It draws the titles in
        // mo10788a and mo10791b.
        this.f4485k = new Paint(this.f4427c);
        this.f4485k.setTextAlign(Paint.Align.LEFT);
        this.f4485k.setFakeBoldText(true);
        this.f4485k.setTextSize(Utils.convertDpToPixel(12.0f));
        // Black with alpha 0xDE (222 of 255).
        this.f4485k.setColor(Color.parseColor("#de000000"));
        this.f4485k.setTypeface(Typeface.create("sans-serif-medium", 0));
        this.f4483h = new Paint();
        this.f4483h.setStyle(Paint.Style.STROKE);
    }

    /**
     * Measures with the axis typeface and size so the stored sizes match the ones the draw pass
     * uses. f4140n is the width of round(mo10327u() + f) letters "h". For example, 4 and 0.6 round
     * to 5, giving "hhhhh". f4141o is the height of "Q".
     */
    public void mo10786a(float f, List<String> list) {
        this.f4427c.setTypeface(this.f4481f.mo10256o());
        this.f4427c.setTextSize(this.f4481f.mo10257p());
        StringBuffer stringBuffer = new StringBuffer();
        int round = Math.round(((float) this.f4481f.mo10327u()) + f);
        for (int i = 0; i < round; i++) {
            stringBuffer.append("h");
        }
        XAxis axis = this.f4481f;
        axis.f4140n = Utils.calcTextWidth(this.f4427c, stringBuffer.toString());
        this.f4481f.f4141o = Utils.calcTextHeight(this.f4427c, "Q");
        this.f4481f.mo10321a(list);
    }

    public void mo10787a(Canvas canvas) {
        if (this.f4481f.mo10259r() && this.f4481f.mo10243g()) {
            float offset = Utils.convertDpToPixel(8.0f);
            this.f4427c.setTypeface(this.f4481f.mo10256o());
            this.f4427c.setTextSize(this.f4481f.mo10257p());
            this.f4427c.setColor(this.f4481f.mo10258q());
            // drawText takes a baseline. Rows below an edge add f4141o so that the text top, not
            // its baseline, sits below the edge.
            if (this.f4481f.mo10325s() == XAxis.XAxisPosition.TOP) {
                mo10788a(canvas, this.f4474m.offsetTop() - offset);
            } else if (this.f4481f.mo10325s() == XAxis.XAxisPosition.BOTTOM) {
                mo10788a(canvas, (this.f4474m.contentBottom() + (offset * 1.5f)) + this.f4481f.f4141o);
            } else if (this.f4481f.mo10325s() == XAxis.XAxisPosition.BOTTOM_INSIDE) {
                mo10788a(canvas, this.f4474m.contentBottom() - offset);
            } else if (this.f4481f.mo10325s() == XAxis.XAxisPosition.TOP_INSIDE) {
                mo10788a(canvas, (this.f4474m.offsetTop() + offset) + this.f4481f.f4141o);
            } else {
                if (this.f4481f.mo10330x() == null || this.f4481f.mo10330x().size() <= 0) {
                    mo10788a(canvas, this.f4474m.offsetTop() - (offset * 1.6f));
                } else {
                    mo10791b(canvas, this.f4474m.offsetTop() - (offset * 1.0f));
                }
                mo10788a(canvas, (this.f4474m.contentBottom() + (offset * 1.0f)) + this.f4481f.f4141o);
            }
        }
    }

    public void mo10790b(Canvas canvas) {
        if (this.f4481f.mo10236b() && this.f4481f.mo10259r()) {
            this.f4428d.setColor(this.f4481f.mo10242f());
            this.f4428d.setStrokeWidth(this.f4481f.mo10240d());
            // The top line is drawn in mo10248l() colour. The paint is set back to mo10242f()
            // below because of this.
            if (this.f4481f.mo10325s() == XAxis.XAxisPosition.TOP || this.f4481f.mo10325s() == XAxis.XAxisPosition.TOP_INSIDE || this.f4481f.mo10325s() == XAxis.XAxisPosition.BOTH_SIDED) {
                this.f4428d.setColor(this.f4481f.mo10248l());
                canvas.drawLine(this.f4474m.contentLeft(), this.f4474m.contentTop(), this.f4474m.contentRight(), this.f4474m.contentTop(), this.f4428d);
            }
            this.f4428d.setColor(this.f4481f.mo10242f());
            if (this.f4481f.mo10325s() == XAxis.XAxisPosition.BOTTOM || this.f4481f.mo10325s() == XAxis.XAxisPosition.BOTTOM_INSIDE || this.f4481f.mo10325s() == XAxis.XAxisPosition.BOTH_SIDED) {
                canvas.drawLine(this.f4474m.contentLeft(), this.f4474m.contentBottom(), this.f4474m.contentRight(), this.f4474m.contentBottom(), this.f4428d);
            }
        }
    }

    /**
     * Draws one label per index from f4475n to f4476o in steps of f4142p at baseline f. Then it
     * draws the mo10315B() title right-aligned at contentRight() over a white box. f4142p must be
     * at least 1, or the loop never ends.
     */
    public void mo10788a(Canvas canvas, float f) {
        float[] pts = new float[]{0.0f, 0.0f};
        this.f4427c.setTextAlign(Paint.Align.CENTER);
        this.f4427c.setFakeBoldText(false);
        // get(i) has no upper-bound check here, so f4476o must stay below mo10329w().size().
        for (int i = this.f4475n; i <= this.f4476o; i += this.f4481f.f4142p) {
            pts[0] = (float) i;
            // The transformed pixel x is read back from pts[0].
            this.f4425a.pointValuesToPixel(pts);
            if (this.f4474m.isInBoundsX(pts[0]) && this.f4481f.mo10329w().size() > 0) {
                String label = (String) this.f4481f.mo10329w().get(i);
                // Keeps edge labels inside the chart. A centred 40-wide label at x=100 spans
                // 80..120. Shifting it right by half its width gives 100..140.
                if (this.f4481f.mo10328v()) {
                    // The size check means a lone label, being both first and last, takes the i ==
                    // 0 branch.
                    if (i == this.f4481f.mo10329w().size() - 1 && this.f4481f.mo10329w().size() > 1) {
                        float labelWidth = Utils.calcTextWidth(this.f4427c, label);
                        if (labelWidth > this.f4474m.offsetRight() * 2.0f && pts[0] + labelWidth > this.f4474m.getChartWidth()) {
                            pts[0] = pts[0] - (labelWidth / 2.0f);
                        }
                    } else if (i == 0) {
                        pts[0] = pts[0] + (Utils.calcTextWidth(this.f4427c, label) / 2.0f);
                    }
                }
                // labels containing "/" are drawn slightly smaller
                if (TextUtils.isEmpty(label) || !label.contains("/")) {
                    // Reset on every label, because an earlier "/" label leaves the smaller size
                    // on the shared paint.
                    this.f4427c.setTextSize(this.f4481f.mo10257p());
                } else {
                    this.f4427c.setTextSize(this.f4481f.mo10257p() - Utils.convertDpToPixel(1.0f));
                }
                canvas.drawText(label, pts[0], f, this.f4427c);
            }
        }
        // -1 is opaque white. The box is drawn before the title so labels running under the title
        // are hidden.
        this.f4482g.setColor(-1);
        String title = this.f4481f.mo10315B();
        float titleWidth = Utils.calcTextWidth(this.f4485k, title);
        float padding = Utils.convertDpToPixel(4.0f);
        float margin = Utils.convertDpToPixel(12.0f);
        // The box extends padding past the title's left edge and margin to its right, up to
        // contentRight().
        canvas.drawRect(this.f4474m.contentRight() - titleWidth - margin - padding, f - Utils.calcTextHeight(this.f4485k, title), this.f4474m.contentRight(), f, this.f4482g);
        canvas.drawText(title, (this.f4474m.contentRight() - titleWidth) - margin, f, this.f4485k);
    }

    /**
     * The top label row from mo10330x(). It uses step 1 unless a label has 3 or more characters,
     * or labels would crowd.
     */
    public void mo10791b(Canvas canvas, float f) {
        float[] pts = new float[]{0.0f, 0.0f};
        int i = 1;
        // ["1","2","10"] keeps step 1; one entry such as "Mon" switches to f4142p.
        Iterator it = this.f4481f.mo10330x().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (((String) it.next()).length() >= 3) {
                i = this.f4481f.f4142p;
                break;
            }
        }
        // Pixel distance covered by one f4142p step. If that is 30 and "10" is 12 wide, 30 - 24 =
        // 6 keeps the current step. At 20, the result is -4 and the step falls back.
        float[] firstStep = new float[]{(float) this.f4475n, 0.0f, (float) (this.f4475n + this.f4481f.f4142p), 0.0f};
        this.f4427c.setTextAlign(Paint.Align.CENTER);
        this.f4427c.setFakeBoldText(false);
        this.f4425a.pointValuesToPixel(firstStep);
        // fall back to the axis label step when two labels would not fit side by side
        if (firstStep[2] - firstStep[0] - (2.0f * Utils.calcTextWidth(this.f4427c, "10")) < 4.0f) {
            i = this.f4481f.f4142p;
        }
        for (int index = this.f4475n; index <= this.f4476o; index += i) {
            pts[0] = (float) index;
            this.f4425a.pointValuesToPixel(pts);
            if (this.f4474m.isInBoundsX(pts[0]) && index < this.f4481f.mo10330x().size()) {
                String label = (String) this.f4481f.mo10330x().get(index);
                if (this.f4481f.mo10328v()) {
                    if (index == this.f4481f.mo10329w().size() - 1 && this.f4481f.mo10329w().size() > 1) {
                        float labelWidth = Utils.calcTextWidth(this.f4427c, label);
                        if (labelWidth > this.f4474m.offsetRight() * 2.0f && pts[0] + labelWidth > this.f4474m.getChartWidth()) {
                            pts[0] = pts[0] - (labelWidth / 2.0f);
                        }
                    } else if (index == 0) {
                        pts[0] = pts[0] + (Utils.calcTextWidth(this.f4427c, label) / 2.0f);
                    }
                }
                canvas.drawText(label, pts[0], f, this.f4427c);
            }
        }
        this.f4482g.setColor(-1);
        // White box from the origin down to offsetTop(), wide enough for the mo10314A() title plus
        // 6 scaled units.
        canvas.drawRect(0.0f, 0.0f, this.f4474m.offsetLeft() + Utils.calcTextWidth(this.f4485k, this.f4481f.mo10314A()) + Utils.convertDpToPixel(6.0f), this.f4474m.offsetTop(), this.f4482g);
        canvas.drawText(this.f4481f.mo10314A(), Utils.convertDpToPixel(0.0f) + this.f4474m.offsetLeft(), f, this.f4485k);
    }

    public void mo10792c(Canvas canvas) {
        if (this.f4481f.mo10232a() && this.f4481f.mo10259r()) {
            float[] pts = new float[]{0.0f, 0.0f};
            this.f4426b.setColor(this.f4481f.mo10237c());
            this.f4426b.setStrokeWidth(this.f4481f.mo10241e());
            this.f4426b.setPathEffect(this.f4481f.mo10247k());
            for (int i = this.f4475n; i <= this.f4476o; i += this.f4481f.f4142p) {
                pts[0] = (float) i;
                this.f4425a.pointValuesToPixel(pts);
                // Lines are drawn only when x lies in offsetLeft()..getChartWidth(), ends included.
                if (pts[0] >= this.f4474m.offsetLeft() && pts[0] <= this.f4474m.getChartWidth()) {
                    canvas.drawLine(pts[0], this.f4474m.offsetTop() + 1.0f, pts[0], this.f4474m.contentBottom(), this.f4426b);
                }
            }
        }
    }

    public void mo10793d(Canvas canvas) {
        List<LimitLine> limitLines = this.f4481f.mo10245i();
        if (limitLines != null && limitLines.size() > 0) {
            float[] pts = new float[4];
            for (int i = 0; i < limitLines.size(); i++) {
                LimitLine limitLine = (LimitLine) limitLines.get(i);
                // Only the x slots are set before the transform. pts[1] and pts[3] are overwritten
                // afterwards, so stale y values from the previous line never reach the canvas.
                pts[0] = limitLine.mo10288a();
                pts[2] = limitLine.mo10288a();
                this.f4425a.pointValuesToPixel(pts);
                if (i == 0) {
                    // Logs only the first limit line. The counter grows once per call that has
                    // limit lines.
                    Log.v("limitline", f4480i++ + "pts[0] after trans = " + pts[0]);
                }
                pts[1] = this.f4474m.contentTop();
                pts[3] = this.f4474m.contentBottom();
                // Set again for every line because the label step below changes style, colour,
                // width and path effect on the same paint.
                this.f4483h.setStyle(Paint.Style.STROKE);
                this.f4483h.setColor(limitLine.mo10292c());
                this.f4483h.setStrokeWidth(limitLine.mo10291b());
                this.f4483h.setPathEffect(limitLine.mo10295f());
                canvas.drawLine(pts[0], pts[1], pts[2], pts[3], this.f4483h);
                String label = limitLine.mo10299j();
                if (label != null && !label.equals("")) {
                    float lineWidth = limitLine.mo10291b();
                    float padding = Utils.convertDpToPixel(4.0f);
                    this.f4483h.setStyle(limitLine.mo10297h());
                    this.f4483h.setPathEffect(null);
                    this.f4483h.setColor(limitLine.mo10296g());
                    this.f4483h.setStrokeWidth(0.5f);
                    this.f4483h.setTextSize(limitLine.mo10300k());
                    // Text height plus half the padding, so a top label starts just below
                    // contentTop(). Both positions start the text lineWidth right of the line.
                    float textOffset = ((float) Utils.calcTextHeight(this.f4483h, label)) + padding / 2.0f;
                    if (limitLine.mo10298i() == LimitLine.LimitLabelPosition.POS_RIGHT) {
                        canvas.drawText(label, lineWidth + pts[0], this.f4474m.contentBottom() - padding, this.f4483h);
                    } else {
                        canvas.drawText(label, lineWidth + pts[0], this.f4474m.contentTop() + textOffset, this.f4483h);
                    }
                }
                Drawable drawable = limitLine.mo10301l();
                if (drawable != null) {
                    float x = pts[0];
                    float top = this.f4474m.offsetTop() - Utils.convertDpToPixel(6.0f);
                    // The drawable must be a BitmapDrawable; any other type fails this cast.
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    // Centred on x with its bottom at top. A 20x10 bitmap at x=100 and top=50 gets
                    // bounds (90,40,110,50). The integer halving drops one pixel from odd widths.
                    drawable.setBounds((int) (x - ((float) (bitmap.getWidth() / 2))), (int) (top - ((float) bitmap.getHeight())), (int) (x + ((float) (bitmap.getWidth() / 2))), (int) top);
                    drawable.draw(canvas);
                }
            }
        }
    }

    public void mo10794e(Canvas canvas) {
        if (this.f4484j != null && this.f4484j.size() > 0) {
            // Positions from the previous call are cleared so removed rectangles lose their
            // labels.
            this.f4484j.clear();
        }
        List<ShadedRange> rectangles = this.f4481f.mo10332z();
        if (rectangles != null && rectangles.size() > 0) {
            float[] pts = new float[4];
            for (int i = 0; i < rectangles.size(); i++) {
                ShadedRange rectangle = (ShadedRange) rectangles.get(i);
                // The range must hold at least two values: start and end.
                int[] range = rectangle.mo10260a();
                pts[0] = (float) range[0];
                pts[2] = (float) range[1];
                this.f4425a.pointValuesToPixel(pts);
                pts[1] = this.f4474m.contentTop();
                pts[3] = this.f4474m.contentBottom();
                this.f4482g.setStyle(Paint.Style.FILL);
                this.f4482g.setColor(rectangle.mo10261b());
                canvas.drawRect(pts[0], pts[1], pts[2], pts[3], this.f4482g);
                String label = rectangle.mo10262c();
                if (label != null && !label.equals("")) {
                    this.f4482g.setStyle(Paint.Style.FILL_AND_STROKE);
                    this.f4482g.setPathEffect(null);
                    // Set to black only for measuring. mo10795f sets its own colour before
                    // drawing.
                    this.f4482g.setColor(-16777216);
                    this.f4482g.setStrokeWidth(0.5f);
                    this.f4482g.setTextSize(Utils.convertDpToPixel(9.0f));
                    this.f4482g.setAntiAlias(true);
                    // For a range spanning x 100..200 and a label 40 wide, the label x is 150 - 20
                    // = 130.
                    FSize size = Utils.calcTextSize(this.f4482g, label);
                    // remember where the label goes; the labels are drawn later in mo10795f
                    this.f4484j.put(new PointF((pts[0] + ((pts[2] - pts[0]) / 2.0f)) - (size.width / 2.0f), size.height + this.f4474m.contentTop() + Utils.convertDpToPixel(5.0f)), rectangle);
                }
            }
        }
    }

    /**
     * Text settings must match those used for measuring in mo10794e, or the stored centring no
     * longer holds.
     */
    public void mo10795f(Canvas canvas) {
        if (this.f4484j != null && this.f4484j.size() > 0) {
            this.f4482g.setStyle(Paint.Style.FILL_AND_STROKE);
            this.f4482g.setPathEffect(null);
            this.f4482g.setStrokeWidth(0.5f);
            this.f4482g.setTextSize(Utils.convertDpToPixel(9.0f));
            this.f4482g.setAntiAlias(true);
            int i = -1;
            for (Map.Entry<PointF, ShadedRange> entry : this.f4484j.entrySet()) {
                if (entry.getValue() != null) {
                    // The colour is taken once, from the first non-null entry, and used for every
                    // label. HashMap order decides which entry that is.
                    if (i == -1) {
                        i = ((ShadedRange) entry.getValue()).mo10263d();
                        this.f4482g.setColor(i);
                    }
                    canvas.drawText(((ShadedRange) entry.getValue()).mo10262c(), ((PointF) entry.getKey()).x, ((PointF) entry.getKey()).y, this.f4482g);
                }
            }
        }
    }

    public List<String> mo10789b() {
        if (this.f4481f != null) {
            return this.f4481f.mo10330x();
        }
        // Null when there is no axis.
        return null;
    }

    public void mo10796g(Canvas canvas) {
        List<VerticalLine> lines = this.f4481f.mo10317D();
        if (lines != null && lines.size() > 0) {
            float[] pts = new float[4];
            for (int i = 0; i < lines.size(); i++) {
                VerticalLine line = (VerticalLine) lines.get(i);
                pts[2] = line.mo10308a();
                pts[0] = pts[2];
                this.f4425a.pointValuesToPixel(pts);
                pts[1] = this.f4474m.contentTop();
                pts[3] = this.f4474m.contentBottom();
                this.f4483h.setStyle(Paint.Style.STROKE);
                this.f4483h.setColor(line.mo10311b());
                this.f4483h.setStrokeWidth(0.5f);
                canvas.drawLine(pts[0], pts[1], pts[2], pts[3], this.f4483h);
                String label = line.mo10313c();
                if (label != null && !label.equals("")) {
                    this.f4483h.setStyle(Paint.Style.FILL_AND_STROKE);
                    this.f4483h.setPathEffect(null);
                    this.f4483h.setColor(line.mo10311b());
                    this.f4483h.setTextSize(Utils.convertDpToPixel(9.0f));
                    this.f4483h.setAntiAlias(true);
                    float offset = Utils.convertDpToPixel(5.0f);
                    // The label sits 5 scaled units right of the line and 5 up from
                    // contentBottom().
                    canvas.drawText(label, pts[0] + offset, this.f4474m.contentBottom() - offset, this.f4483h);
                }
            }
        }
    }
}
