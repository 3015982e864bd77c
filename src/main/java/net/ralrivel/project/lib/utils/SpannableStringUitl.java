package net.ralrivel.project.lib.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class SpannableStringUitl {

    /**
     *
     * @param preSt 前置文本
     * @param middleSt 设置字体的文本
     * @param lastSt 后置文本
     * @param color 字体颜色
     * @param fontSize 字体大小
     */
    public static SpannableString getCenterFontSizeAndColor(String preSt, String middleSt, String lastSt, int color, int fontSize){
        //需要显示的字符串
        String text = preSt + middleSt + lastSt;
        //需要display样式的字符串
        SpannableString ss = new SpannableString(text);
        //设置字体大小
        ss.setSpan(new AbsoluteSizeSpan(fontSize), preSt.length(), (preSt+middleSt).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        //设置字体前景色
        ss.setSpan(new ForegroundColorSpan(color), preSt.length(), (preSt+middleSt).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return ss;
    }
}
