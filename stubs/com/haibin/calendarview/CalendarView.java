// Stands for com.haibin.calendarview.CalendarView of huanghaibin's CalendarView, which no registry
// serves: a month grid (Sunday first) with the lunar text under each day; a tap selects a day
// unless the intercept listener refuses it, a horizontal fling turns the month, scheme dates get
// a dot.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class CalendarView extends View {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int ROWS = 6;

    private final Calendar mToday = new Calendar();
    private int mShowYear;
    private int mShowMonth;
    private Calendar mSelected;
    private final Map<String, Calendar> mSchemes = new HashMap<>();
    private OnCalendarSelectListener mSelectListener;
    private OnMonthChangeListener mMonthChangeListener;
    private OnCalendarInterceptListener mInterceptListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestures;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        mToday.setYear(now.get(java.util.Calendar.YEAR));
        mToday.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        mToday.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        mShowYear = mToday.getYear();
        mShowMonth = mToday.getMonth();
        mSelected = mToday;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Calendar day = dayAt(e.getX(), e.getY());
                if (day != null) {
                    pick(day, true);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    showMonth(mShowYear, mShowMonth + (velocityX < 0 ? 1 : -1));
                    return true;
                }
                return false;
            }
        });
    }

    public int getCurYear() {
        return mToday.getYear();
    }

    public int getCurMonth() {
        return mToday.getMonth();
    }

    public int getCurDay() {
        return mToday.getDay();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        mInterceptListener = listener;
        invalidate();
    }

    /** Marks these days (keyed by Calendar.toString()). */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        mSchemes.clear();
        if (schemeDates != null) {
            mSchemes.putAll(schemeDates);
        }
        invalidate();
    }

    public void clearSchemeDate() {
        mSchemes.clear();
        invalidate();
    }

    public void clearSingleSelect() {
        mSelected = null;
        invalidate();
    }

    /** Shows the month of year-month-day and selects that day. */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        // smoothScroll is ignored in this stub and the month changes at once, while the library
        // animates its month pager when smoothScroll is true.
        showMonth(year, month);
        pick(calendar, false);
    }

    private void pick(Calendar day, boolean isClick) {
        if (mInterceptListener != null && mInterceptListener.onCalendarIntercept(day)) {
            mInterceptListener.onCalendarInterceptClick(day, isClick);
            return;
        }
        mSelected = day;
        if (day.getYear() != mShowYear || day.getMonth() != mShowMonth) {
            showMonth(day.getYear(), day.getMonth());
        }
        invalidate();
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(day, isClick);
        }
    }

    private void showMonth(int year, int month) {
        GregorianCalendar c = new GregorianCalendar(year, month - 1, 1);
        int newYear = c.get(java.util.Calendar.YEAR);
        int newMonth = c.get(java.util.Calendar.MONTH) + 1;
        if (newYear == mShowYear && newMonth == mShowMonth) {
            return;
        }
        mShowYear = newYear;
        mShowMonth = newMonth;
        invalidate();
        if (mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(newYear, newMonth);
        }
    }

    /** Weekday column of the month's first day, Sunday = 0. */
    private int firstColumn() {
        return new GregorianCalendar(mShowYear, mShowMonth - 1, 1).get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        return new GregorianCalendar(mShowYear, mShowMonth - 1, 1).getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private float cellWidth() {
        return getWidth() / 7f;
    }

    private float cellHeight() {
        return getHeight() / (ROWS + 1f);
    }

    private Calendar dayAt(float x, float y) {
        int row = (int) (y / cellHeight()) - 1;
        int col = (int) (x / cellWidth());
        int day = row * 7 + col - firstColumn() + 1;
        if (row < 0 || col > 6 || day < 1 || day > daysInMonth()) {
            return null;
        }
        Calendar calendar = new Calendar();
        calendar.setYear(mShowYear);
        calendar.setMonth(mShowMonth);
        calendar.setDay(day);
        return calendar;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (getResources().getDisplayMetrics().density * 48 * (ROWS + 1));
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = cellWidth();
        float h = cellHeight();
        float density = getResources().getDisplayMetrics().density;
        mPaint.setTextSize(14 * density);
        mPaint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], w * i + w / 2, h / 2 + 5 * density, mPaint);
        }
        int first = firstColumn();
        for (int day = 1; day <= daysInMonth(); day++) {
            int index = first + day - 1;
            float cx = w * (index % 7) + w / 2;
            float top = h * (index / 7 + 1);
            Calendar calendar = new Calendar();
            calendar.setYear(mShowYear);
            calendar.setMonth(mShowMonth);
            calendar.setDay(day);
            boolean selected = calendar.equals(mSelected);
            boolean disabled = mInterceptListener != null && mInterceptListener.onCalendarIntercept(calendar);
            if (selected) {
                mPaint.setColor(0xFF2F7BFF);
                canvas.drawCircle(cx, top + h / 2, Math.min(w, h) / 2 - 2 * density, mPaint);
            }
            int textColor = selected ? Color.WHITE : disabled ? Color.LTGRAY : Color.BLACK;
            mPaint.setColor(textColor);
            mPaint.setTextSize(15 * density);
            canvas.drawText(String.valueOf(day), cx, top + h / 2, mPaint);
            mPaint.setTextSize(10 * density);
            canvas.drawText(calendar.getLunar(), cx, top + h / 2 + 13 * density, mPaint);
            if (mSchemes.containsKey(calendar.toString())) {
                mPaint.setColor(selected ? Color.WHITE : 0xFFFF5722);
                canvas.drawCircle(cx, top + h - 6 * density, 2 * density, mPaint);
            }
        }
    }

    public interface OnCalendarSelectListener {

        /**
         * This stub keeps no date range, so nothing in it ever calls onCalendarOutOfRange; the
         * library calls it when a day outside the range set on the view is tapped.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarInterceptListener {

        /** True keeps the day from being selected. */
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }
}
