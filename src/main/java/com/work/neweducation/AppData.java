package com.work.neweducation;

import android.app.Application;

import com.hyphenate.chat.EMClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.work.neweducation.bean.Teacher;
import com.work.neweducation.bean.TeacherSave;
import com.work.neweducation.bean.User;
import com.work.neweducation.bean.UserSave;

import org.xutils.x;

/**
 * The application: what the screens share while the app runs (who is logged in and how, the
 * region and location, the order being paid).
 */
public class AppData extends Application {
    public static String currentUserNick = "";
    private String logintype;
    private UserSave userSave;
    private TeacherSave teacherSave;
    private User user;
    private Teacher teacher;
    private String la;
    private String lo;
    private String weixinlogin = "";
    private String diqu = "";
    private String qie;
    private String paydata;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        EMClient.getInstance().init(this);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
    }

    public String getLogintype() {
        return logintype;
    }

    public void setLogintype(String logintype) {
        this.logintype = logintype;
    }

    public UserSave getUserSave() {
        return userSave;
    }

    public void setUserSave(UserSave userSave) {
        this.userSave = userSave;
    }

    public TeacherSave getTeacherSave() {
        return teacherSave;
    }

    public void setTeacherSave(TeacherSave teacherSave) {
        this.teacherSave = teacherSave;
    }

    public User getUser_2() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Teacher getTeacher() {
        return teacher;
    }

    public void setTeacher(Teacher teacher) {
        this.teacher = teacher;
    }

    public String getLa() {
        return la;
    }

    public void setLa(String la) {
        this.la = la;
    }

    public String getLo() {
        return lo;
    }

    public void setLo(String lo) {
        this.lo = lo;
    }

    public String getWeixinlogin() {
        return weixinlogin;
    }

    public void setWeixinlogin(String weixinlogin) {
        this.weixinlogin = weixinlogin == null ? "" : weixinlogin;
    }

    public String getDiqu() {
        return diqu;
    }

    public void setDiqu(String diqu) {
        this.diqu = diqu == null ? "" : diqu;
    }

    public void setQie(String qie) {
        this.qie = qie;
    }

    public String getPaydata() {
        return paydata;
    }

    public void setPaydata(String paydata) {
        this.paydata = paydata;
    }
}
