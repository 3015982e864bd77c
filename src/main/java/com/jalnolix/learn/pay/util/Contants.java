/*
 * Holds shared constants for the app: key strings, broadcast action names, color strings, option
 * labels, and integer codes for question types, actions, commodity and coupon types, and
 * verification fields. The codes are compared by value, and several groups reuse the same small
 * numbers such as 1 and 2. Only the context in which a code is read tells the groups apart.
 */
package com.jalnolix.learn.pay.util;

public class Contants {

	 /**
	  * In milliseconds, so 300 is 0.3 seconds.
	  */
	 public static final int INITIAL_ANIMATIONS_DELAY_MILLIS = 300;

	 public static final String APP_NAME="wepass";

	 public static final String SUBJECT_ID="subject_id";

	 public  static  final String H5_EXAM_SETTING_INFO="h5ExamSettingInfo";

	 /**
	  * Column codes are 1, 2 and 4; there is no column 3.
	  */
	 public static final int COLUMN_LIVE=1;//直播栏位

	 public static final int COLUMN_RECORD=2;//录播栏位

	 public static final int COLUMN_QUESTION=4;

	 public static final String PLAY_VIDEO="playVideo";

	 public static final String PLAY_BACK="playBack";


	 /**
	  * SYSTEM_DIALOG_REASON_KEY names the extra that is read; the four constants after it are the
	  * values it is compared with.
	  */
	 public static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	 public static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
	 public static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
	 public static final String SYSTEM_DIALOG_REASON_LOCK = "lock";
	 public static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";

	 public static final String STUDY_PRESENTATION_COLOR="#FFF953";

	 /**
	  * Index i gives the i-th capital letter, so option 0 is A and option 25 is Z; there are 26
	  * labels in all.
	  */
	 public static final String[] CHOICE_OPTION_LETTER={"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};

	 /**
	  * Three judgement labels, indexed 0 to 2.
	  */
	 public static final String[] JUDGE_OPTION_LETTER={"对","错","未知"};

	 /*评论回答*/
	 public static final String SETTING_COMMENT="";

	 /*点赞*/
	 public static final String SETTING_PARAISE="";

	 /*问答*/
	 public static final String SETTING_ASK_ANSWER="";

	 /*好友*/
	 public static final String SETTING_FRIEND="";

	 /**
	  * Selection codes: 1 selects all, 0 is the normal state.
	  */
	 public static final int SELECT_ALL=1;//全选

     public static final int SELECT_NORMAL=0;

     public static final int REQUEST_CODE_SHOW_MOREQUESTION=2;

	 /**
	  * Color type codes run from 0 to 3, with RED_TYPE as 0 even though it is declared last.
	  */
	 public static final int GREEN_TYPE =1;

	 public static final int BLUE_TYPE=2;

	 public static final int WHITE_TYPE=3;

	 public static final int RED_TYPE=0;

     /**
      * Action strings must match the receiver's filter exactly, character for character.
      */
     public static final String BROADCAST_WORK_DO_FINISH_ACTION = "broadcast.work.do.finish.action";

     /**
      * 注销广播标志
      */
     public static final String BROADCAST_LOGOUT_ACTION = "broadcast.logout.action";

     public static final String MIDDLE_BLACK_COLOR="#666666";

     public final static String XG_SUBJECTID="xg_subjectid";

     public final static String XG_SUNJECT_NAME="xg_subject_name";

     public static final String UM_TOKEN="um_token";

     public static final String MAIN_COLOR="#009FFF";

     public static final String AUTO_CLEAR_ERROR_QUESTION="autoClearErrorQuestion";

     public static final String BROADCAST_LOGIN_ACTION = "broadcast.login.action";

     public static final String BROADCAST_LEVEL_CHANGE_ACTION = "broadcast.level.change.action";

     public static final String BROADCAST_AREA_CHANGE_ACTION = "broadcast.area.change.action";

     public static final String BROADCAST_LEARNING_OBJECTIVES_CHANGE_ACTION = "broadcast.learning.objectives.change.action";

     public static final String ROOT_ID = "11111111-1111-1111-1111-11111111111";

//新学生题
	public static final int SINGLESELECTION = 1; //单选
	/**
	 * Question type codes run from 1 to 8, then jump to 11; 9 and 10 are not defined here.
	 */
	public static final int MULTISELECTION = 2;//多选
	public static final int BLANKFILLING = 3;//填空
	public static final int JUDGEMENT = 4;//判断
	public static final int JUDGEMENTCORRECTSMISTAKES = 5;	//判断改错
	public static final int ESSAYQUESTION = 6;//问答
	public static final int COMPOSITION = 7;//组合（词条模式中）
	public static final int CLOZETEST = 8;//完型
	public static final int COMPOSITE = 11;//复合

//动作标示
	public static final int PART_IN_GROUP_ACTIVITY = 0;//参加分组活动
	/**
	 * Action codes in use are 0, 1, 5, 6 and 7.
	 */
	public static final int WANT_OPEN_GROUP_ACTIVITY = 1;//自己开团
	public static final int PARTICIPATE_IN_LEVEL = 5;//参与课程升级
	public static final int PARTICIPATE_IN_WE_EXAM = 6;//参与WE考试
    public static final int ALREADY_EXAM_SUBJECT = 7;//已参与的科目

	//商品类型
	public static final int DISCOUNT_COMMODITY = 1;//优惠商品
	/**
	 * Commodity type codes are 1, 11 and 15, with -1 for a general commodity.
	 */
	public static final int LIMITED_COMMODITY = 11;//限时购
	public static final int SECKILL_COMMODITY = 15;//秒杀商品
	public static final int GENERAL_COMMODITY = -1;//普通商品

    //优惠券使用规则(1:满减;2:立减)
    public static final int RULE_DISCOUNT_PRICE = 1;
    /**
     * Coupon rule codes: 1 and 2.
     */
    public static final int RULE_DISCOUNT = 2;
    
    //优惠券获取方式（1：领取优惠券;2：兑换优惠券）
    public static final int GET_COUPON = 1;
    /**
     * Coupon acquisition codes: 1 and 2.
     */
    public static final int EXCHANGE_COUPON = 2;
    
    //优惠商品列表（1：优惠商品活动;2：商品列表）
    public static final int DISCOUNT_COMMODITY_LIST = 2;
    
    //跳转优惠商品活动界面
    public static final int WEB_DISCOUNT_ACTIVITY_TO = 1000; 

	/**
	 * The same profession codes, 1 and 2, are told apart by the screen that reads them.
	 */
	public static final int HOME_PROFESSION = 1;//首页时候专业选择

	public static final int PROFESSION_LIST = 2;//专业列表页面使用

	 /**
	  *双方认证 (1:真实姓名;2:身份证号码;3:考试准考证号;4:考试时所属地区)
	  * */
	 public static final int REAL_NAME = 1;
	 /**
	  * Verification field codes run from 1 to 4, in the order listed in the comment above.
	  */
	 public static final int ID_CARD_NUMBER = 2;
	 public static final int EXAM_CARD_NUMBER = 3;
	 public static final int EXAM_AREA = 4;

	 //考试成绩
	 public static final int EXAM_SCORE = 1;
	 /**
	  * Exam score codes: 1 and 2.
	  */
	 public static final int EXAM_SCORE_EDIT = 2;


	 /**
	  * Codes 1 and 2 tell a teacher's answer from a student's question.
	  */
	 public static final int TEACHER_ANSWER =1;

	 public static final int STUDENT_QUESTION =2;
}
