/*
 * Carries every picker option as public fields of one Serializable object, so XFilePickerV2 can
 * hand it to the picker activity as a single Intent extra. Several options come in pairs, a colour
 * string and a resource id, each kept in its own field.
 */
package net.ralrivel.project.xfilepickerlib;

import java.io.Serializable;

/**
 * 文件选择器配置参数
 *
 */
public class FilePickerConfigParam implements Serializable {

    /**
     * XFilePickerV2.start passes this to startActivityForResult; it stays 0 unless set.
     */
    public int requestCode;                           //请求代码

    public String title;                              //标题
    public String headerBackgroundColor;              //标题栏背景颜色色值
    public int headerBackgroundColorResId;            //标题栏背景颜色颜色值资源id
    public String titleColor;                         //标题字符颜色色值
    public int titleColorResId;                       //标题字符颜色颜色值资源id
    public float titleSize;                           //标题字符大小

    public String selectedBtnTxt;                     //被选择状态按钮的文本
    public String selectedBtnBackgroundColor;         //被选择状态按钮的背景颜色色值
    public int selectedBtnBackgroundResId;            //被选择状态按钮的背景颜色颜色值资源id
    public String selectedBtnTxtColor;                //被选择状态按钮的字符颜色色值
    public int selectedBtnTxtColorResId;              //被选择状态按钮的字符颜色颜色值资源id
    public float selectedBtnTxtSize;                  //被选择状态按钮的字符大小

    public int loadingIconId;                         //加载图标
    public String loadingTxt;                         //加载文本
    public float loadingTxtSize;                      //加载文本大小
    public String loadingTxtColor;                    //加载文本颜色色值
    public int loadingTxtColorResId;                  //加载文本颜色色值资源id


    public int backIconId;                            //后退图标

    public int folderIconId;                          //文件夹图标
    public int fileIconId;                            //文件图标


    /**
     * Nothing here checks the range; when unset it is 0.
     */
    public int maxNum;                                //最大选择量
    public String rootDirectory;                      //根目录路径

    /**
     * isGreater and filterFileSize are stored separately, and nothing here ties one to the other.
     */
    public boolean isGreater;                         //是否只显示大于filterFileSize的文件
    public long filterFileSize;                       //过滤的单个文件大小
    /**
     * The array is held as given; null when never set.
     */
    public String[] fileTypes;                        //过滤的文件类型（类型名字前无"."） 如：使用setFileTypes(new String[] { "pdf"})设置，

    public String backRootTip;                        //返回根目录提示

}
