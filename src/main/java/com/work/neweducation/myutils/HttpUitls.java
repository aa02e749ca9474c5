/*
 * Collects the server endpoint addresses the app calls, as public static strings. The base address
 * surl, plus vurl and a separate media base, are each read once from Java system properties,
 * falling back to built-in defaults when a property is unset. Every endpoint is surl concatenated
 * with a module path such as goaling/users/login. Static initializers run in textual order, so
 * surl must stay declared above every endpoint that uses it. Because the strings are built once
 * during class initialization and the fields are not final, assigning a new surl later leaves
 * every endpoint already derived from it unchanged. No methods are declared; callers read the
 * fields directly.
 */
package com.work.neweducation.myutils;

/**
 * 类名：HttpUitls
 * 功能描述：公用的接口地址
 */

public class HttpUitls {

    /**
     * System.getProperty returns the property's value when it is set and the given default
     * otherwise. The result is baked into each endpoint below at class initialization. A property
     * meant to redirect the app must therefore be set before any code first touches HttpUitls. The
     * default ends with a slash, so a path such as goaling/users/add is appended directly and
     * yields the base followed by goaling/users/add.
     */
    public static String surl = System.getProperty("neweducation.surl", "https://www.edu-app.example/");//线上的

    /**
     * Resolved the same way from its own property, but no endpoint in this class is built on vurl.
     * Changing it leaves every surl-based string untouched.
     */
    public static String vurl = System.getProperty("neweducation.vurl", "http://www.edu-app.example/");

    //发送验证码
    public  static  String sms = surl +"goaling/sendcodesms/sms";

    //注册
    public  static  String add = surl +"goaling/users/add";
    //登入
    public  static  String userslogin = surl +"goaling/users/login";
    //用户是否登陆
    public  static  String isLogin = surl+"goaling/users/isLogin";

    //用户基本信息
    public  static  String usersinitEdit = surl+"goaling/users/initEdit";
    //用户编辑
    public  static  String usersedit = surl+"goaling/users/edit";
    //[学生端]--修改密码
    public  static  String editPassword = surl +"goaling/logins/editPwd";
    //[教学端]--修改密码
    public  static  String teachereditPassword = surl +"goaling/logins/editPwd";
    //找回密码 [登录]--忘记密码
     public  static  String forgetPassword = surl +"goaling/logins/editPassword";
    //[微信登录]--注册账号
     public  static  String addacc = surl +"goaling/logins/addacc";
    //广告列表
     public  static  String  advertisementlist_anon = surl+"goaling/advertisement/list_anon";
    //老师标签
    public  static  String teachingtypelist_anon = surl+"goaling/teachingtype/list_anon";
    //微信注册
    public  static  String  wxadd = surl+"goaling/logins/wxadd";
    //绑定修改手机号
    public  static  String  editPhone = surl+"goaling/logins/editPhone";

    //[学生端]--上传头像
    public  static  String  usersmedia_upload = surl+"goaling/users/media_upload";

    //[教学端]--上传头像
    public  static  String  usersmedia_upload1 = surl+"goaling/logins/media_upload";



    /**
     * 老师端
     */

    public static String teacheraddorder = surl + "goaling/teacher/media_upload";
    /***
     *获取教师编号
     */
    public static String getTeacheracc = surl + "goaling/teacher/getTeacheracc";
    /***
     * 老师申请入驻/完善个人信息
     */
    public static String  teacheradd = surl + "goaling/teacher/add";
    /***
     * 老师登录
     */
    public static String  teacherlogin = surl + "goaling/teacher/login";
    /***
     * 用户是否登陆
     */
    public static String  teacherisLogin = surl + "goaling/teacher/isLogin";
    /***
     * 获取老师手机号
     */
    public static String usersgetPhone =surl + "goaling/users/getPhone";

    /***
     * 效验视频
     */
    public static String video_upload = surl + "goaling/displayvideo/video_upload";
    /***
     * 老师个人信息页面初始
     */
    public static String initEdit = surl + "goaling/teacher/initEdit";
    /***
     *老师个人资料修改
     */
    public static String edit = surl + "goaling/teacher/edit";
    /***
     * 老师发布课程
     */
    public static String addrefesh = surl+ "goaling/curriculum/add";
    /***
     * 老师课程列表
     */
    public static String curriculumlist_anonc = surl+"goaling/curriculum/list_anon";
    /***
     * 老师课程详情
     */
    public static String   curriculumdetail_anon = surl+"goaling/curriculum/detail_anon";

    /***
     * 平台优惠卷
     */
    public static String getCoupon = surl + "goaling/curriculumcoupon_collection/getCoupon";
    /**
     * Shares the goaling/curriculumcoupon_collection module with getCoupon above and with the
     * list_anon constants below; only the final segment, here add, tells them apart. Each of those
     * strings is concatenated separately, so moving that module on the server means editing every
     * constant built on it.
     */
    public static String curriculumcoupon_collectionadd = surl + "goaling/curriculumcoupon_collection/add";
    /***
     * 老师教学端信息
     */
    public static String teacher = surl + "goaling/teacher/detail_anon";

    /**
     * Resolves to goaling/coursechapters/list_anon. It is the only endpoint in this class under
     * the coursechapters module, so it shares no prefix with the curriculum constants around it.
     */
    public static String refeshuserdetail_anon = surl + "goaling/coursechapters/list_anon";
    /**
     * The write side of curriculumcommentlist_anon just below. Both sit under
     * goaling/curriculumcomment and differ only in the add versus list_anon segment.
     */
    public static String curriculumcommentadd = surl + "goaling/curriculumcomment/add";
    /***
     * 老师评论列表
     */
    public static String curriculumcommentlist_anon = surl + "goaling/curriculumcomment/list_anon";
    /***
     * 老师发布里面的课程
     */
    public static String curriculumlist_anon = surl + "goaling/curriculum/list_anon";
    /***
     * 收藏课程
     */
    public static String curriculum_collectionadd = surl + "goaling/curriculum_collection/add";
    /***
     * 老师主页列表
     */
    public static String curriculum = surl + "goaling/curriculum/list_anon";

    /***
     * 学生已购买的课程
     */
    public static String getUserCurriculum = surl + "goaling/curriculum_collection/getUserCurriculum";
    /***
     * 优惠券
     */
    public static String curriculumcoupon_collectionlist_anon = surl + "goaling/curriculumcoupon_collection/list_anon";
    /***
     * 用户微信支付
     */
    public static String wxtopay_anon= surl + "app/wxtopay/wxtopay_anon";
    /***
     * 用户问题反馈
     */
    public static String users_feedbackadd = surl + "goaling/users_feedback/add";
    /***
     * 学生申请（收入提现）
     */

    public static String withdrawalsadd = surl + "goaling/withdrawals/add";
    /***
     * 提现记录
     */
    public static String withdrawalslist_anon = surl + "goaling/withdrawals/list_anon";
    /***
     * 老师发布课程(单独发布一堂课 )
     */
    public static String curriculumoneadd = surl + "goaling/curriculum/oneadd";
    /***
     * 获取课程暂存
     */
    public static String curriculuminitEdit = surl + "goaling/curriculum/initEdit";
    /**
     * Built under goaling/curriculum like the add, oneadd, initEdit, editStatus and editShow
     * endpoints, with getPurchase as the final segment.
     */
    public static String getPurchase = surl + "goaling/curriculum/getPurchase";
    /***
     * 交易记录
     */
    public static String transactionrecordlist_anon = surl + "goaling/transactionrecord/list_anon";
    /**
     * Pairs with transactionrecordlist_anon just above: the same goaling/transactionrecord module,
     * with detail_anon in place of list_anon. The scanning, change and applyrefund constants below
     * share this module too, so all five move together if the module path changes.
     */
    public static String transactionrecorddetail_anon = surl + "goaling/transactionrecord/detail_anon";
    /***
     * 抢课
     */
    public static String transactionrecordscanning = surl + "goaling/transactionrecord/scanning";
    /***
     * 换课
     */
    public static String transactionrecordchange = surl + "goaling/transactionrecord/change";
    /***
     * 周期课程表时间
     */
    public static String  curriculumlist_anon_nn = surl + "goaling/curriculum/list_anon_nn";
    /***
     * 退款
     */
    public static String  transactionrecordapplyrefund = surl + "goaling/transactionrecord/applyrefund";
    /***
     * 收藏的课程列表
     */
    public static String  collectlist = surl + "goaling/curriculum/list_anon";
    /***
     * 优惠券
     */
    public static String  curriculumcoupon_collectionlist_anonc = surl + "goaling/curriculumcoupon_collection/list_anon";
    /**
     * Produces exactly the same string as curriculumlist_anon_nn, namely surl plus
     * goaling/curriculum/list_anon_nn. The two are computed independently, so a path change must
     * be made in both. Likewise, goaling/curriculum/list_anon is reached through
     * curriculumlist_anonc, curriculumlist_anon, curriculum and collectlist.
     */
    public static String  collectlistlist_anon_nn = surl + "goaling/curriculum/list_anon_nn";
    /***
     * 修改密码验证码验证
     */
    public static String  teachereditPwd = surl + "goaling/logins/editPwd";
    /***
     * 取消收藏
     */
    public static String  curriculum_collectiondelete = surl + "goaling/curriculum_collection/delete";
    /***
     * 过期优惠券
     */
    public static  String collectiondelist = surl +"goaling/curriculumcoupon_collection/list_anon";
    /***
     * 资质增加
     */
    public static  String qualificationadd = surl +"goaling/qualification/add";
    /***
     * 教学场景增加
     */
    public static  String learningsceneadd = surl +"goaling/learningscene/add";
    /***
     * 资质删除
     */
    public static  String qualificationdelete = surl +"goaling/qualification/delete";
    /***
     * 教学场景删除
     */
    public static  String learningscenedelete = surl +"goaling/learningscene/delete";

    /***
     * 大学首页目录
     */
    public static String gactivities = surl+"goaling/gactivities/list_anon";
    /***
     * 大学里面内容
     */
    public static String gactivitiesdetail_anon = surl+"goaling/gactivities/detail_anon";
    /***
     * 大老师目录
     */
    public static String activeteacher = surl +"/goaling/activeteacher/list_anon";
    /***
     * 报名活动通道
     */
    public static String applicant = surl +"goaling/applicant/add";
    /***
     * 大学视频列表
     */
    public static String videoslist_anon = surl +"goaling/videos/list_anon";
    /***
     * 大学视频留言
     */
    public static String videoreview = surl +"goaling/videoreview/list_anon";
    /***
     * 大学新增视频留言
     */
    public static String videoreviewadd = surl +"goaling/videoreview/add";
    /***
     * 老师入驻/审核信息回显
     */
    public static String teachergetApply = surl +"goaling/teacher/getApply";
    /***
     * 编辑入驻重新申请
     */
    public static String teachereditApply = surl +"goaling/teacher/editApply";


    /***
     * 有点判断
     */
    public static String givethumbsadd = surl +"goaling/givethumbs/add";
    /***
     * 查看是否已经报名
     */
    public static String getAlready = surl +"goaling/gactivities/getAlready";
    /***
     * 注册学生段邀请码
     */
    public static String usersaddacc = surl +"goaling/logins/addacc";

    /***
     * 用户是否登录
     */
    public static String teacherisLoginc = surl + "/goaling/teacher/isLogin";

    /***
     * 用户基本信息
     */
    public static String usersusersinitEdit = surl + "/goaling/users/initEdit";
    /***
     * 活动文章视频点击量
     */
    public static String editVisit = surl +"goaling/gactivities/editVisit";
    /***
     * 大学视频播放量
     */
    public static String videoseditVisit = surl +"goaling/videos/editPlay";
    /***
     * 推送消息记录
     */
    public static String chatlogadd = surl +"goaling/chatlog/add";
    /**
     * This endpoint and wxtopay_anon are the only two under the app/ prefix rather than goaling/,
     * yet both are still appended to surl and so follow any change to the base address.
     */
    public static String pingpp = surl +"app/pingpp/payment";

    /**
     大师活动点击列表 分页异步加载
     */
    public static String activeteacherlist_anon= surl +"goaling/activeteacher/list_anon";

    /**
     * Detail counterpart of activeteacherlist_anon just above. Both sit under
     * goaling/activeteacher and differ only in detail_anon versus list_anon.
     */
    public static String activeteacherdetail_anon= surl +"goaling/activeteacher/detail_anon";
    /**
     * 获取拒绝退款理由
     */
    public static String failuredecl= surl +"goaling/failuredecl/detail_anon";
    /**
     * 获取视频时长
     */

    public static String getVideoTime = surl+ "/goaling/videos/getVideoTime";
    /**
     * 问题反馈单
     */
    public static String problemtype= surl +"goaling/problemtype/list_anon";

    /**
     * 注册接口
     */
    public static String loginsadd= surl +"goaling/logins/add";

    /**
     * 登录接口
     */
    public static String loginslogin= surl +"goaling/logins/login";
    /**
     * 用户基本信息
     */
    public static String initEditusers= surl +"goaling/users/initEdit";
    /**
     * 用户是否登陆
     */
    public static String loginsisLogin= surl +"goaling/logins/isLogin";

    /**
     * 头像/生活照上传视频
     */
    public static String media_upload= surl +"goaling/users/media_upload";

    /**
     * 老师个人资料修改
     */
    public static String teacheredit= surl +"goaling/teacher/edit";

    /**
     * 视频类型目录
     */
    public static String talentvideotype= surl +"goaling/talentvideotype/list_anon";

    /**
     * 七牛外链
     */
    public static String qiniu = System.getProperty("neweducation.qiniu", "http://media.edu-app.example/");

    /**
     * 上传视频
     */
    public static String talentvideo= surl +"goaling/talentvideo/add";
    /**
     * 人才视频列表
     */
    public static String talentvideolist_anon= surl +"goaling/talentvideo/list_anon";
    /**
     * 人才视频列表
     */
    public static String talentvideodate_anon= surl +"goaling/talentvideo/date_anon";
    /**
     * 我的发布评论留言回显列表
     */
    public static String talentvideologins_list_anon= surl +"goaling/talentvideo/logins_list_anon";
    /**
     * 人才视频评论
     */
    public static String talentvideoadd= surl +"goaling/talentcomment/add";
    /**
     * 人才评论列表
     */
    public static String talentcommentlist_anon= surl +"goaling/talentcomment/list_anon";
    /**
     * 点赞
     */
    public static String talentfabulous= surl +"goaling/talentfabulous/add";
    /**
     * 播放量
     */
    public static String talentfabulousaddWatchnumber= surl +"goaling/talentvideo/addWatchnumber";
    /**
     * 人才分享量
     */
    public static String addSharenumber= surl +"goaling/talentvideo/addSharenumber";
    /**
     * 大学活动分享量
     */
    public static String gactivitieseditShare= surl +"goaling/gactivities/editShare";
    /**
     * 视频分享量
     */
    public static String videosgactivitieseditShare= surl +"goaling/videos/editShare";
    /**
     * 修改对方真实性
     */
    public static String editAtion= surl +"goaling/teacher/editAtion";
    /**
     * 学生个人钱包
     */
    public static String getBalance = surl +"goaling/logins/getBalance";
    /**
     * 拒绝学生退款单条数据
     */
    public static String refundfaileddesc = surl +"goaling/refundfaileddesc/detail_anon";
    /**
     * 教师端tips显示info
     */
    public static String tips = surl +"goaling/tips/list_anon";

    /**
     * 编辑课程状态
     */
    public static String editStatus = surl +"goaling/curriculum/editStatus";


    /**
     * 老师课程修改隐藏 教师发布
     */
    public static String editShow = surl + "goaling/curriculum/editShow";

    /**
     * 老师视频管理  教师发布
     */
    public static String talentvideoeditShow = surl + "goaling/talentvideo/editShow";
    /**
     * 消息通知-动态消息个数
     */
    public static String myinformation= surl +"goaling/myinformation/getUnread";

    /**
     * 个人消息通知列表
     */
    public static String myinformationlist_anon= surl +"goaling/myinformation/list_anon";

    /**
     * 活動通知列表
     */
    public static String notice= surl +"goaling/notice/list_anon";

    /**
     * 我的消息通知阅读修改
     */
    public static String myinformationeditUnread= surl +"goaling/myinformation/editUnread";

    /**
     * 阅读活动通知列表
     */
    public static String noticeeditUnread= surl +"goaling/notice/editUnread";

    /**
     * 用户设置中用户视频、图片、完善等信息
     */
    public static String loginslist_anon= surl +"goaling/logins/list_anon";

    /**
     * 分享好友列表
     */
    public static String invitationList= surl +"goaling/logins/invitationList";
    /**
     * Built under goaling/logins with editOpenid as the final segment. It shares that module with
     * many other endpoints here, among them login, isLogin, editPwd, editPassword, addacc, wxadd,
     * editPhone, getBalance, invitationList and delete, so a change to the logins path touches all
     * of them.
     */
    public static String editopenid= surl +"goaling/logins/editOpenid";

    /**
     * 手机删除接口
     */
    public static String loginsdelete= surl +"goaling/logins/delete";

    /**
     * 人才视频推荐
     */
    public static String loginsdeletedetail_anon= surl +"goaling/talentvideo/detail_anon";
    /**
     * 通告中心
     */
    public static String announcement= surl +"goaling/announcement/list_anon";
    /**
     * 大学视频详情
     */
    public static String videosdetail_anon= surl +"goaling/videos/detail_anon";
    /**
     * 大学视频
     */
    public static String talentvideoactiveVideoList= surl +"goaling/talentvideo/activeVideoList";
}
