/*
 * Lets a student search courses by name while keeping a search history. onCreate asks the server
 * for teaching types through gettypes, wires the controls in init_view and draws the stored
 * history. The history is one string in the ACache under key sechos, with each entry followed by
 * ';'. Every redraw splits that string into nohs and inflates one row per entry. A row's text runs
 * gettuijian, which posts the name, records the edit field in history and fills serchlist with
 * result rows; the row's icon drops the entry through removeEntry and redraws.
 */
package com.work.neweducation.student;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.work.neweducation.R;
import com.work.neweducation.bean.Classes;
import com.work.neweducation.myutils.ACache;
import com.work.neweducation.myutils.BaseAdapter;
import com.work.neweducation.myutils.HorizontalScrollMenu;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.xUtilsImageUtils;
import com.work.neweducation.piblicui.GoodMore;
import com.work.neweducation.piblicui.GoodMore2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * x.view().inject in onCreate reads this layout and fills the ViewInject fields, so none of them
 * can be used before that call.
 */
@ContentView(R.layout.sereach)
public class Sereach extends AppCompatActivity {

    @ViewInject(R.id.hsm_container)
    private HorizontalScrollMenu hsm_container;
    @ViewInject(R.id.back)
    TextView back;
    @ViewInject(R.id.serchlist)
    private LinearLayout serchlist;
    @ViewInject(R.id.cname)
    EditText cname;
    @ViewInject(R.id.yesfind)
    ImageView yesfind;
    private Intent intent;
    private String curriculumtype;
    private String teachingtype_id;
    @ViewInject(R.id.secmore)
    LinearLayout secmore;
    @ViewInject(R.id.findlist)
    LinearLayout findlist;
    @ViewInject(R.id.noh)
    TextView noh;
    /**
     * Holds the history entries now on screen. Row listeners index into it only when clicked, so
     * each place that reassigns it also rebuilds every row in findlist to keep indexes and rows in
     * step.
     */
    String[] nohs;
    /**
     * Parallel arrays filled by gettypes: names[i] labels menu page i and ids[i] is that page's
     * teachingtype_id.
     */
    String[] names = null;
    String[] ids = null;

    private List<Classes> classes = new ArrayList<>();
    private ACache aCache;
    /**
     * Cache key for the history string, which is stored as entries each ending in ';', for example
     * "math;art;".
     */
    private String sechos = "sh";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        x.view().inject(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        }
        aCache = ACache.get(this);
        intent = getIntent();
        curriculumtype = intent.getStringExtra("curriculumtype");
        gettypes();
        init_view();
        // A null string means no history has been stored, so the empty label noh is shown instead
        // of rows.
        if (aCache.getAsString(sechos) == null) {
            noh.setVisibility(View.VISIBLE);
            System.out.println("vvvvvvvvvvv1");
        } else {
            nohs = aCache.getAsString(sechos).split(";");
            noh.setVisibility(View.GONE);
            System.out.println(aCache.getAsString(sechos));
            if (findlist.getChildCount() > 0) {
                findlist.removeAllViews();
            }
            for (int i = 0; i < nohs.length; i++) {
                // The anonymous listeners can capture only effectively final locals, so the loop
                // index is copied into bb.
                final int bb = i;
                View view = LayoutInflater.from(Sereach.this).inflate(R.layout.sec_item, null);
                TextView finh1 = view.findViewById(R.id.finh1);
                ImageView finh2 = view.findViewById(R.id.finh2);
                finh1.setText(nohs[i]);
                finh1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gettuijian(nohs[bb]);
                    }
                });
                finh2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This removes the entry and rebuilds the history rows from the cache. The
                        // inner delete handler below does the same through showHistory.
                        aCache.put(sechos, removeEntry(nohs[bb]), 365 * 24 * 60 * 60);
                        // Deleting a history row also empties the current search results in
                        // serchlist.
                        if (serchlist.getChildCount() > 0) {
                            serchlist.removeAllViews();
                        }
                        if (aCache.getAsString(sechos) == null) {
                            noh.setVisibility(View.VISIBLE);
                        } else {
                            nohs = aCache.getAsString(sechos).split(";");
                            noh.setVisibility(View.GONE);
                            if (findlist.getChildCount() > 0) {
                                findlist.removeAllViews();
                            }
                            for (int i = 0; i < nohs.length; i++) {
                                final int bb = i;
                                View view = LayoutInflater.from(Sereach.this).inflate(R.layout.sec_item, null);
                                TextView finh1 = view.findViewById(R.id.finh1);
                                ImageView finh2 = view.findViewById(R.id.finh2);
                                finh1.setText(nohs[i]);
                                finh1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        gettuijian(nohs[bb]);
                                    }
                                });
                                finh2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 365 * 24 * 60 * 60 evaluates to 31,536,000, the number
                                        // of seconds in 365 days, and is passed as the lifetime of
                                        // the stored history.
                                        aCache.put(sechos, removeEntry(nohs[bb]), 365 * 24 * 60 * 60);
                                        showHistory();
                                    }
                                });
                                findlist.addView(view);
                            }
                        }

                    }
                });
                findlist.addView(view);
            }
        }


    }

    /**
     * Only attaches listeners. Each search path clears serchlist before calling gettuijian, and
     * gettuijian clears it again once the response parses.
     */
    private void init_view() {
        yesfind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serchlist.getChildCount() > 0) {
                    serchlist.removeAllViews();
                }
                gettuijian(cname.getText().toString().trim());
            }
        });
        secmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secmore.setVisibility(View.GONE);
            }
        });
        // The listener ignores actionId and event, so any editor action on the field starts a
        // search.
        cname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (serchlist.getChildCount() > 0) {
                    serchlist.removeAllViews();
                }
                gettuijian(cname.getText().toString().trim());
                // Returning false lets the default handling of the action run after the search has
                // started.
                return false;
            }
        });
        cname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap toggles the history panel. History rows are rebuilt from the cache only
                // when the panel opens.
                if (secmore.getVisibility() == View.VISIBLE) {
                    secmore.setVisibility(View.GONE);
                } else {
                    secmore.setVisibility(View.VISIBLE);
                    if (aCache.getAsString(sechos) == null) {
                        noh.setVisibility(View.VISIBLE);
                    } else {
                        nohs = aCache.getAsString(sechos).split(";");
                        noh.setVisibility(View.GONE);
                        if (findlist.getChildCount() > 0) {
                            findlist.removeAllViews();
                        }
                        for (int i = 0; i < nohs.length; i++) {
                            final int bb = i;
                            View view = LayoutInflater.from(Sereach.this).inflate(R.layout.sec_item, null);
                            TextView finh1 = view.findViewById(R.id.finh1);
                            ImageView finh2 = view.findViewById(R.id.finh2);
                            finh1.setText(nohs[i]);
                            finh1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    gettuijian(nohs[bb]);
                                }
                            });
                            finh2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Unlike the delete handler in onCreate, this one clears
                                    // serchlist before it rewrites the cache.
                                    if (serchlist.getChildCount() > 0) {
                                        serchlist.removeAllViews();
                                    }
                                    aCache.put(sechos, removeEntry(nohs[bb]), 365 * 24 * 60 * 60);
                                    if (aCache.getAsString(sechos) == null) {
                                        noh.setVisibility(View.VISIBLE);
                                    } else {
                                        nohs = aCache.getAsString(sechos).split(";");
                                        noh.setVisibility(View.GONE);
                                        if (findlist.getChildCount() > 0) {
                                            findlist.removeAllViews();
                                        }
                                        for (int i = 0; i < nohs.length; i++) {
                                            final int bb = i;
                                            View view = LayoutInflater.from(Sereach.this).inflate(R.layout.sec_item, null);
                                            TextView finh1 = view.findViewById(R.id.finh1);
                                            ImageView finh2 = view.findViewById(R.id.finh2);
                                            finh1.setText(nohs[i]);
                                            finh1.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    gettuijian(nohs[bb]);
                                                }
                                            });
                                            finh2.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    aCache.put(sechos, removeEntry(nohs[bb]), 365 * 24 * 60 * 60);
                                                    showHistory();
                                                }
                                            });
                                            findlist.addView(view);
                                        }
                                    }

                                }
                            });
                            findlist.addView(view);
                        }
                    }
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Returns the history string without any copies of entry. A ';' is put in front so that the
     * first entry can also be matched as ";entry;". Example: "math;art;" becomes ";math;art;",
     * removing "art" leaves ";math;", and the result is "math;".
     */
    private String removeEntry(String entry) {
        String history = ";" + aCache.getAsString(sechos);
        // String.replace skips matches that overlap one already replaced. For ";a;a;" the first
        // pass leaves ";a;" because the two matches share a ';', so the loop repeats until none is
        // left.
        while (history.contains(";" + entry + ";")) {
            history = history.replace(";" + entry + ";", ";");
        }
        // Drops the ';' added above. Removing the only entry "math" turns ";math;" into ";", so an
        // empty string is returned and stored.
        return history.substring(1);
    }

    /**
     * Reads the cache again on every call and redraws all rows. Each row's delete icon rewrites
     * the cache and calls this method again, so the list is redrawn after every removal.
     */
    private void showHistory() {
        if (aCache.getAsString(sechos) == null) {
            noh.setVisibility(View.VISIBLE);
            return;
        }
        nohs = aCache.getAsString(sechos).split(";");
        noh.setVisibility(View.GONE);
        if (findlist.getChildCount() > 0) {
            findlist.removeAllViews();
        }
        for (int i = 0; i < nohs.length; i++) {
            final int bb = i;
            View view = LayoutInflater.from(Sereach.this).inflate(R.layout.sec_item, null);
            TextView finh1 = view.findViewById(R.id.finh1);
            ImageView finh2 = view.findViewById(R.id.finh2);
            finh1.setText(nohs[i]);
            finh1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gettuijian(nohs[bb]);
                }
            });
            finh2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (serchlist.getChildCount() > 0) {
                        serchlist.removeAllViews();
                    }
                    aCache.put(sechos, removeEntry(nohs[bb]), 365 * 24 * 60 * 60);
                    showHistory();
                }
            });
            findlist.addView(view);
        }
    }

    /**
     * Posts coursename to the course list endpoint. When the reply parses, it saves the edit field
     * to history, hides the history panel and adds one home_item row per course to serchlist.
     */
    private void gettuijian(String coursename) {
        RequestParams params = new RequestParams(HttpUitls.curriculumlist_anonc);
        params.addParameter("coursename", coursename);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String s) {
                System.out.println(s + "llllllllll");
                try {
                    JSONObject jsondata = new JSONObject(s);
                    // If varList is missing, JSONException is thrown before serchlist is cleared,
                    // so the old results stay on screen.
                    JSONArray varlist = new JSONArray(jsondata.getString("varList"));
                    if (serchlist.getChildCount() > 0) {
                        serchlist.removeAllViews();
                    }
                    // The history entry comes from the edit field, not from coursename. A search
                    // started from a history row therefore records whatever the field holds. When
                    // no history exists yet, the field text is stored without the blank check used
                    // below.
                    if (aCache.getAsString(sechos) == null) {
                        aCache.put(sechos, cname.getText().toString() + ";", 365 * 24 * 60 * 60);
                    } else {
                        // The text is appended only when it is not already one of the stored
                        // entries. The appended text itself is not trimmed.
                        if (!cname.getText().toString().trim().equals("") && (";" + aCache.getAsString(sechos)).indexOf(";" + cname.getText().toString() + ";") == -1) {
                            aCache.put(sechos, aCache.getAsString(sechos) + cname.getText().toString() + ";", 365 * 24 * 60 * 60);
                        }
                    }
                    secmore.setVisibility(View.GONE);
                    for (int i = 0; i < varlist.length(); i++) {
                        // Marked final so the row's click listener can read this course's JSON
                        // when tapped.
                        final JSONObject itemc = (JSONObject) varlist.get(i);
                        View view = LayoutInflater.from(Sereach.this).inflate(R.layout.home_item, null);
                        LinearLayout it0 = view.findViewById(R.id.it0);

                        it0.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent;
                                // optString returns "" when time_start is absent or empty. Such
                                // courses open GoodMore2, and all others open GoodMore.
                                if (!itemc.optString("time_start").equals("")) {
                                    intent = new Intent(Sereach.this, GoodMore.class);
                                } else {
                                    intent = new Intent(Sereach.this, GoodMore2.class);
                                }
                                try {
                                    intent.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                    intent.putExtra("coursename", itemc.getString("coursename"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                startActivity(intent);
                            }
                        });

                        ImageView it1 = view.findViewById(R.id.it1);
                        TextView it2 = view.findViewById(R.id.it2);
                        TextView it3 = view.findViewById(R.id.it3);
                        TextView it4 = view.findViewById(R.id.it4);
                        TextView it5 = view.findViewById(R.id.it5);
                        TextView it6 = view.findViewById(R.id.it6);
                        xUtilsImageUtils.display(it1, HttpUitls.surl + "html/goaling/images/upload/teacher/" + itemc.getString("headportrait"), 5);
                        it2.setText(itemc.getString("coursename"));
                        it3.setText(itemc.getString("name"));
                        // The date is shown only when a start time exists. From each timestamp
                        // "00:00:00" is removed and characters 5 to 9 are kept, the MM-dd part of
                        // a yyyy-MM-dd value. The hyphen becomes 月 and 日 is appended, giving an
                        // MM月dd日-MM月dd日 range.
                        if (!itemc.optString("time_start").equals("")) {
                            it4.setText(itemc.getString("time_start").replace("00:00:00", "").substring(5, 10).replace("-", "月") + "日-" + itemc.getString("time_end").replace("00:00:00", "").substring(5, 10).replace("-", "月") + "日");
                        }
                        it5.setText("¥" + itemc.getString("courseprice"));
                        it6.setText(itemc.getString("curriculum_status_text"));
                        serchlist.addView(view);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network errors and cancellation have empty handlers, so a failed search leaves the
            // screen as it was, with no message.
            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Fetches the teaching-type list, fills names and ids in server order, and turns off swiping
     * on the horizontal menu.
     */
    public void gettypes() {
        RequestParams params = new RequestParams(HttpUitls.teachingtypelist_anon);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONArray varlist = new JSONArray(jsondata.getString("varList"));
                    names = new String[varlist.length()];
                    ids = new String[varlist.length()];
                    for (int i = 0; i < varlist.length(); i++) {
                        JSONObject item = (JSONObject) varlist.get(i);
                        names[i] = item.getString("teachingtype_name");
                        ids[i] = item.getString("teachingtype_id");
                    }
                    hsm_container.setSwiped(false);
                    // MenuAdapter reads names and ids, so it is attached only after both arrays
                    // are filled.
                    hsm_container.setAdapter(new MenuAdapter());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Feeds the horizontal menu: one label and one content view per entry in names, at the same
     * positions as in ids.
     */
    class MenuAdapter extends BaseAdapter {


        @Override
        public List<String> getMenuItems() {
            return Arrays.asList(names);

        }

        @Override
        public List<View> getContentViews() {
            List<View> views = new ArrayList<View>();
            // The views are built in the same order as getMenuItems, so page i shows names[i].
            for (String str : names) {
                View v = LayoutInflater.from(Sereach.this).inflate(R.layout.content_view, null);
                TextView tv = v.findViewById(R.id.tv_content);
                tv.setText(str);
                views.add(v);
            }
            return views;
        }

        @Override
        public void onPageChanged(int position, boolean visitStatus) {
            // position is a menu page index and picks the matching id from the parallel ids array.
            teachingtype_id = ids[position];
        }
    }
}
