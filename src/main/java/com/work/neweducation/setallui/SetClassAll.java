/*
 * Lets the user pick a teaching type from a server list and saves the chosen type's id and name to
 * ACache. onCreate wires change1 to open KeChengXin and then calls gettypes. gettypes posts to the
 * teaching-type endpoint, fills the parallel arrays names and ids, and only then lets sall1 open a
 * SelectAddressDialog. The dialog hands the chosen name back through setAreaString, which looks up
 * the matching id. If a load fails while no list exists, sall1 is rewired to retry the request
 * instead.
 */
package com.work.neweducation.setallui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.work.neweducation.R;
import com.work.neweducation.myutils.ACache;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myview.LoadingDialog;
import com.work.neweducation.view.SelectAddressDialog;
import com.work.neweducation.view.myinterface.SelectAddressInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.setclassall)
public class SetClassAll extends AppCompatActivity implements SelectAddressInterface {
    @ViewInject(R.id.change1)
    TextView change1;
    @ViewInject(R.id.sall1)
    LinearLayout sall1;
    @ViewInject(R.id.sall2)
    TextView sall2;
    /**
     * Stays empty until setAreaString finds a name match.
     */
    private String teachingtype_id = "";
    /**
     * Built on the first tap of sall1 with the names array current at that moment, then reused, so
     * a later reload does not rebuild it.
     */
    SelectAddressDialog dialog;
    /**
     * Index-aligned with ids; both are replaced as new arrays on each successful load and stay
     * null until then.
     */
    String[] names = null;
    /**
     * Each entry is the name followed directly by the id, e.g. name "Piano" and id "7" give
     * "Piano7", so the id can be cut off after the name.
     */
    String[] ids = null;
    private ACache aCache;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide(); //隐藏标题栏
        x.view().inject(this);
        aCache = ACache.get(this);
        if (Build.VERSION.SDK_INT >= 21) {
            StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        }
        // init_view runs before the load so change1 works even while the list is still loading or
        // has failed.
        init_view();
        gettypes();
    }

    /**
     * Loads teaching types into names and ids, and only then enables the picker on sall1, so
     * tapping sall1 before a load succeeds does not open the picker.
     */
    public void gettypes() {
        LoadingDialog.Builder builder2 = new LoadingDialog.Builder(SetClassAll.this)
                .setMessage("加载中....")
                .setCancelable(false);
        // The dialog is not cancelable, so it blocks the screen until one of the callbacks below
        // dismisses it; onFinished dismisses it again after success or error.
        final LoadingDialog dialog2 = builder2.create();
        dialog2.show();
        RequestParams params = new RequestParams(HttpUitls.teachingtypelist_anon);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s + "llllllll");
                dialog2.dismiss();
                try {
                    JSONObject jsondata = new JSONObject(s);
                    // varList is read as a string and parsed again; a missing key throws
                    // JSONException and only the toast below runs.
                    JSONArray varlist = new JSONArray(jsondata.getString("varList"));
                    names = new String[varlist.length()];
                    ids = new String[varlist.length()];
                    for (int i = 0; i < varlist.length(); i++) {
                        JSONObject item = (JSONObject) varlist.get(i);
                        names[i] = item.getString("teachingtype_name");
                        ids[i] = item.getString("teachingtype_name") + item.getString("teachingtype_id");
                    }
                    // sall1 gets no picker until this point, so a tap before any successful load
                    // opens nothing or retries.
                    sall1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog == null) {
                                dialog = new SelectAddressDialog(SetClassAll.this, SetClassAll.this, 1, names);
                            }
                            dialog.showDialog();
                        }
                    });
                } catch (JSONException e) {
                    // A parse failure does not set a retry listener, unlike onError.
                    Toast.makeText(SetClassAll.this, "网络信号差请刷新数据", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog2.dismiss();
                // While no types have loaded, tapping sall1 retries; once a list exists, a failure
                // only shows the toast.
                if (names == null) {
                    sall1.setOnClickListener(retryListener());
                } else if (names.length == 0) {
                    sall1.setOnClickListener(retryListener());
                }
                Toast.makeText(SetClassAll.this, "网络信号差请刷新数据", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {
                dialog2.dismiss();
            }

            @Override
            public void onFinished() {
                dialog2.dismiss();
            }
        });
    }

    /**
     * Each retry calls gettypes again, which shows a new loading dialog and sends a new request.
     */
    private View.OnClickListener retryListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gettypes();
            }
        };
    }

    private void init_view() {
        change1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(SetClassAll.this, KeChengXin.class);
                // Request code 9087; onActivityResult does nothing with the returned result.
                startActivityForResult(it, 9087);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * Called with the chosen name; saves the id taken from the first ids entry whose name equals
     * that name.
     */
    @Override
    public void setAreaString(String area) {
        // The text is set before the lookup, so sall2 shows the chosen name even if no entry
        // matches and nothing is saved.
        sall2.setText(area);
        for (int i = 0; i < ids.length; i++) {
            // Matching is by exact name and the first hit wins; the id follows the name in ids.
            if (names[i].equals(area)) {
                // For names[i] "Piano" and ids[i] "Piano7", substring(5) yields "7".
                teachingtype_id = ids[i].substring(names[i].length());
                // The cache time argument is 365*24*60*60 = 31,536,000.
                aCache.put("teachingtype_id", teachingtype_id, 365 * 24 * 60 * 60);//设置教学类型id
                aCache.put("teachingtype_name", area, 365 * 24 * 60 * 60);//设置教学类型名称
                break;
            }
        }
    }
}
