package com.work.neweducation.student;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.myutils.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.studentindex)
public class StudentIndex extends AppCompatActivity {
    @ViewInject(R.id.tab0)
    TextView tab0;
    @ViewInject(R.id.tab1)
    TextView tab1;
    @ViewInject(R.id.tab2)
    TextView tab2;
    @ViewInject(R.id.tab3)
    TextView tab3;
    @ViewInject(R.id.tab4)
    TextView tab4;
    private TextView[] tabs;
    private AppData appData;
    private final List<Handler> handlers = new ArrayList<Handler>();
    private LocationManager locationManager;
    private boolean located;
    private long mExitTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        x.view().inject(this);
        StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        appData = (AppData) getApplication();
        appData.setLogintype("s");
        locate();
        tabs = new TextView[]{tab0, tab1, tab2, tab3, tab4};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
        }
        select(0);
    }

    /** Called by each tab fragment on attach; a refresh of tab i is message i to all of them. */
    public void setHandler(Handler handler) {
        handlers.add(handler);
    }

    private void select(int index) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment shown = fm.findFragmentByTag("tab" + index);
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            Fragment f = fm.findFragmentByTag("tab" + i);
            if (i != index && f != null) {
                ft.hide(f);
            }
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.index_item : R.color.colorBlack_Four));
        }
        if (shown == null) {
            ft.add(R.id.indexcontent, newTab(index), "tab" + index);
        } else {
            ft.show(shown);
            for (Handler h : handlers) {
                h.sendEmptyMessage(index);
            }
        }
        ft.commit();
    }

    private Fragment newTab(int index) {
        String args = String.valueOf(index);
        switch (index) {
            case 0:
                return Homefragment.newInstance(args);
            case 1:
                return Findfragment.newInstance(args);
            case 2:
                return MyViewFragment.newInstance(args);
            case 3:
                return Huodongfragment.newInstance(args);
            default:
                return Myfragment.newInstance(args);
        }
    }

    private void locate() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        String provider = providers.contains(LocationManager.GPS_PROVIDER) && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ? LocationManager.GPS_PROVIDER
                : providers.contains(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
        if (provider != null && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                showLocation(location);
            }
            locationManager.requestLocationUpdates(provider, 3000, 1f, locationListener);
        }
        if (appData.getDiqu().equals("")) {
            appData.setDiqu("全国");
        }
    }

    private void showLocation(Location location) {
        appData.setLa(location.getLatitude() + "");
        appData.setLo(location.getLongitude() + "");
        if (!located) {
            try {
                List<Address> addresses = new Geocoder(this, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                    appData.setDiqu(addresses.get(0).getLocality());
                    located = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            showLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationManager.removeUpdates(locationListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (System.currentTimeMillis() - mExitTime > 2000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
