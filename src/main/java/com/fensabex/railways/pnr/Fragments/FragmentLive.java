/*
 * Serves as the app's home screen: it inflates a light or dark layout based on a stored theme
 * value, attaches a click listener to each feature tile, and offers dialogs that change the stored
 * language or theme. Each tile starts one feature activity and then calls showAd, which displays
 * the shared interstitial only if it has already loaded. The interstitial is created and first
 * loaded in onCreate, before any view exists, and its listener reloads it after each close so the
 * next click can show another. The language and theme handlers write "lang" or "theme" with
 * commit, then finish and relaunch the host activity so that onCreateView runs again and reads the
 * new value.
 */
package com.fensabex.railways.pnr.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.fensabex.railways.pnr.AlarmActivity;
import com.fensabex.railways.pnr.AddTrainDetails;
import com.fensabex.railways.pnr.CoachLocator;
import com.fensabex.railways.pnr.FindTrain;
import com.fensabex.railways.pnr.LiveStatus;
import com.fensabex.railways.pnr.MealCharge;
import com.fensabex.railways.pnr.PlatformEnquiry;
import com.fensabex.railways.pnr.PnrStatus;
import com.fensabex.railways.pnr.R;
import com.fensabex.railways.pnr.RailwayHelpline;
import com.fensabex.railways.pnr.RefundBookTicket;
import com.fensabex.railways.pnr.RouteSchedule;
import com.fensabex.railways.pnr.SeatAvailablity;
import com.fensabex.railways.pnr.SeatMap;
import com.fensabex.railways.pnr.StationStatus;
import com.fensabex.railways.pnr.TimeTable_Activity;
import com.fensabex.railways.pnr.TrainDiverted;
import com.fensabex.railways.pnr.TrainFare;
import com.fensabex.railways.pnr.TrainRescheduled;
import com.fensabex.railways.pnr.Traincancelled_pager;

import java.util.Locale;

public class FragmentLive extends Fragment {
    private static String clickLabel = "CLICK";
    private static String appName = "Indian Railways";

    /**
     * Takes no arguments and puts nothing in a bundle, so every instance starts the same; all
     * per-user state comes from shared preferences read in onCreateView.
     */
    public static FragmentLive newInstance() {
        return new FragmentLive();
    }

    /**
     * One interstitial per fragment instance, reused for every tile click; after it is shown,
     * onAdClosed reloads it instead of a new object being built.
     */
    private InterstitialAd interstitialAd;
    /**
     * Assigned in onCreateView before any listener is attached, so the dialog handlers that write
     * through it always see it set.
     */
    private SharedPreferences preferences;
    private NativeContentAdView contentAdView;
    private NativeAppInstallAdView installAdView;
    private ImageView themeIcon, languageIcon;
    /**
     * Tile containers; each is looked up by id in onCreateView and given a listener that starts
     * exactly one activity class and then calls showAd.
     */
    LinearLayout liveStatusLayout, pnrStatusLayout, trainFareLayout, findTrainLayout, seatAvailabilityLayout,
            routeScheduleLayout, stationStatusLayout, platformEnquiryLayout, coachLocatorLayout, trainCancelledLayout,
            trainRescheduledLayout, trainDivertedLayout, seatMapLayout, refundBookTicketLayout,
            mealChargeLayout, alarmLayout, railwayHelplineLayout, timeTableLayout;
    CardView bookTicketCard;
    /**
     * Holds the live Configuration of the base context's resources; the language handlers change
     * its locale in place and pass the same object back to updateConfiguration.
     */
    Configuration configuration;
    /**
     * Shared by every tile listener and overwritten on each click, so it only ever holds the most
     * recently started intent.
     */
    Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters here: createInterstitialAd must assign the field before loadAd
        // dereferences it, or loadAd would throw a NullPointerException.
        super.onCreate(savedInstanceState);
        interstitialAd = createInterstitialAd();
        loadAd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        preferences = getActivity().getSharedPreferences("com.greenEyeDevelopers.trainlocation", Context.MODE_PRIVATE);
        // Only the exact, case-sensitive string "light" (also the default when the key is missing)
        // picks the light layout; "dark" or any other value, even "Light", inflates
        // fragment_live_dark.
        View rootView = inflater.inflate(preferences.getString("theme", "light").equals("light")
                ? R.layout.fragment_live : R.layout.fragment_live_dark, container, false);
        String language = preferences.getString("lang", "en");
        // Fetched fresh on each view creation, so after a relaunch it reflects whatever locale the
        // previous handler applied.
        configuration = getActivity().getBaseContext().getResources().getConfiguration();

        installAdView = (NativeAppInstallAdView) getActivity().getLayoutInflater().inflate(R.layout.native_install_ad_layout, null);
        contentAdView = (NativeContentAdView) getActivity().getLayoutInflater().inflate(R.layout.native_content_ad_layout, null);

        languageIcon = rootView.findViewById(R.id.lang);
        languageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Built on the activity context rather than the application context, because a
                // dialog needs an activity window to attach to.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                //set Title for dialog.
                builder.setIcon(R.drawable.app_icon_v1);
                builder.setTitle(getResources().getString(R.string.select_language));

                //set click Listener
                builder.setPositiveButton("English", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Sets the JVM default locale and the resource configuration, then commits
                        // "lang" synchronously so the value is stored before finish runs;
                        // relaunching with the activity's own intent makes every view inflate
                        // again with Hindi or English resources.
                        Locale locale = new Locale("en");
                        Locale.setDefault(locale);
                        configuration.locale = locale;
                        getActivity().getBaseContext().getResources().updateConfiguration(configuration,
                                getActivity().getBaseContext().getResources().getDisplayMetrics());
                        preferences.edit().putString("lang", "en").commit();
                        getActivity().finish();
                        startActivity(getActivity().getIntent());

                    }
                });
                builder.setNegativeButton("हिंदी", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Repeats the English handler step for step with only the locale code
                        // changed, so any change to how language is applied must be made in both
                        // handlers.
                        Locale locale = new Locale("hi");
                        Locale.setDefault(locale);
                        configuration.locale = locale;
                        getActivity().getBaseContext().getResources().updateConfiguration(configuration,
                                getActivity().getBaseContext().getResources().getDisplayMetrics());
                        preferences.edit().putString("lang", "hi").commit();
                        getActivity().finish();
                        startActivity(getActivity().getIntent());
                    }
                });

                // A back press or an outside tap dismisses the dialog without touching preferences
                // or restarting anything.
                builder.setCancelable(true);

                // The show call that follows is skipped when the activity is gone or finishing,
                // because showing a dialog on a dying window can fail.
                AlertDialog alertDialog = builder.create();

                //show dialog
                if (getActivity() != null && !getActivity().isFinishing())
                    alertDialog.show();
            }
        });

        themeIcon = rootView.findViewById(R.id.theme);
        themeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                //set Title for dialog.
                builder.setIcon(R.drawable.app_icon_v1);
                builder.setTitle(getResources().getString(R.string.select_theme));

                //set click Listener
                builder.setPositiveButton("Light", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Unlike the language buttons, this changes no Configuration; the choice
                        // takes effect only because the relaunch runs onCreateView again, which
                        // reads "theme" when picking the layout.
                        preferences.edit().putString("theme", "light").commit();
                        getActivity().finish();
                        startActivity(getActivity().getIntent());

                    }
                });
                builder.setNegativeButton("Dark", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                        // Stores "dark", which the layout check treats the same as any value other
                        // than "light".
                        preferences.edit().putString("theme", "dark").commit();
                        getActivity().finish();
                        startActivity(getActivity().getIntent());

                    }
                });

                builder.setCancelable(true);

                AlertDialog alertDialog = builder.create();

                //show dialog
                if (getActivity() != null && !getActivity().isFinishing())
                    alertDialog.show();
            }
        });

        // Every tile below follows one pattern: build the intent, start the activity, then call
        // showAd; if no ad has loaded yet, the click just navigates.
        timeTableLayout = rootView.findViewById(R.id.lTimeTable);
        timeTableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The application context only supplies the package for the component; the launch
                // goes through the fragment's startActivity, so it runs in the host activity's
                // task.
                intent = new Intent(getActivity().getApplicationContext(), TimeTable_Activity.class);
                startActivity(intent);
                showAd();
            }
        });

        liveStatusLayout = rootView.findViewById(R.id.lLiveTrainStatus);
        liveStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(getActivity().getApplicationContext(), LiveStatus.class);
                startActivity(intent);
                showAd();
            }
        });

        pnrStatusLayout = rootView.findViewById(R.id.lPnrStatus);
        pnrStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(getActivity().getApplicationContext(), PnrStatus.class);
                startActivity(intent);
                showAd();
            }
        });

        trainFareLayout = rootView.findViewById(R.id.lTrainFare);
        trainFareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(getActivity().getApplicationContext(), TrainFare.class);
                startActivity(intent);
                showAd();
            }
        });

        findTrainLayout = rootView.findViewById(R.id.lFindTrain);
        findTrainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(getActivity().getApplicationContext(), FindTrain.class);
                startActivity(intent);
                showAd();
            }
        });

        seatAvailabilityLayout = rootView.findViewById(R.id.lSeatAvailability);
        seatAvailabilityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(getActivity().getApplicationContext(), SeatAvailablity.class);
                startActivity(intent);
                showAd();
            }
        });

        routeScheduleLayout = rootView.findViewById(R.id.lRouteSchedule);
        routeScheduleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(getActivity().getApplicationContext(), RouteSchedule.class);
                startActivity(intent);
                showAd();
            }
        });

        stationStatusLayout = rootView.findViewById(R.id.lStationStatus);
        stationStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(getActivity().getApplicationContext(), StationStatus.class);
                startActivity(intent);
                showAd();
            }
        });

        platformEnquiryLayout = rootView.findViewById(R.id.lPlatformEnquiry);
        platformEnquiryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(getActivity().getApplicationContext(), PlatformEnquiry.class);
                startActivity(intent);
                showAd();
            }
        });

        coachLocatorLayout = rootView.findViewById(R.id.lCoachLocator);
        coachLocatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(getActivity().getApplicationContext(), CoachLocator.class);
                startActivity(intent);
                showAd();
            }
        });

        trainCancelledLayout = rootView.findViewById(R.id.lTrainCancelled);
        trainCancelledLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancelled-trains tile starts a pager screen rather than a single-page
                // activity.
                intent = new Intent(getActivity().getApplicationContext(), Traincancelled_pager.class);
                startActivity(intent);
                showAd();
            }
        });

        trainRescheduledLayout = rootView.findViewById(R.id.lTrainRescheduled);
        trainRescheduledLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(getActivity().getApplicationContext(), TrainRescheduled.class);
                startActivity(intent);
                showAd();
            }
        });

        trainDivertedLayout = rootView.findViewById(R.id.lTrainDiverted);
        trainDivertedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(getActivity().getApplicationContext(), TrainDiverted.class);
                startActivity(intent);
                showAd();
            }
        });

        seatMapLayout = rootView.findViewById(R.id.lSeatMap);
        seatMapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(getActivity().getApplicationContext(), SeatMap.class);
                startActivity(intent);
                showAd();
            }
        });

        refundBookTicketLayout = rootView.findViewById(R.id.lRefundBookTicket);
        refundBookTicketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(getActivity().getApplicationContext(), RefundBookTicket.class);
                startActivity(intent);
                showAd();
            }
        });

        mealChargeLayout = rootView.findViewById(R.id.lMealCharge);
        mealChargeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(getActivity().getApplicationContext(), MealCharge.class);
                startActivity(intent);
                showAd();
            }
        });

        alarmLayout = rootView.findViewById(R.id.lSetAlarm);
        alarmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(getActivity().getApplicationContext(), AlarmActivity.class);
                startActivity(intent);
                showAd();
            }
        });

        railwayHelplineLayout = rootView.findViewById(R.id.lRailwayHelpline);
        railwayHelplineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(getActivity().getApplicationContext(), RailwayHelpline.class);
                startActivity(intent);
                showAd();
            }
        });

        // The booking entry point is a CardView rather than a LinearLayout, and its listener
        // builds its intent inline without writing the shared intent field.
        bookTicketCard = rootView.findViewById(R.id.bookticket);
        bookTicketCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity().getApplicationContext(), AddTrainDetails.class));
                showAd();
            }
        });

        // The returned view is the only hierarchy that holds the tile and icon views; the native
        // ad views inflated earlier have no parent.
        return rootView;
    }

    /**
     * Builds the single interstitial ad this fragment reuses for every ad; the unit id comes from the
     * native_app_install string resource.
     */
    private InterstitialAd createInterstitialAd() {
        // getContext is non-null here because createInterstitialAd runs from onCreate, after the
        // fragment is attached.
        InterstitialAd interstitial = new InterstitialAd(getContext());
        interstitial.setAdUnitId(getString(R.string.native_app_install));
        // Apart from the first load in onCreate, this listener is the only place that loads again:
        // a shown interstitial is used up, so without the reload in onAdClosed, isLoaded would
        // stay false and later clicks would show nothing.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next ad once the current one is closed
                loadAd();
            }

            // Left empty; nothing tracks open or loaded state, and showAd checks isLoaded at click
            // time instead.
            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLoaded() {

            }

        });
        return interstitial;
    }

    /**
     * Requires interstitialAd to be set first; createInterstitialAd() is always called just before the
     * first call, so it is never null here.
     */
    private void loadAd(){
        // Sends a fresh default request with no targeting; loading is asynchronous, so isLoaded
        // stays false until the SDK reports success, and a failed load is not retried here.
        interstitialAd.loadAd(new AdRequest.Builder().build());

    }

    // Shows the ad only once it has finished loading
    private void showAd(){

        // Guards against calls made before onCreate has assigned the interstitial.
        if(null != interstitialAd){
            // A click that arrives while the ad is still loading gets no ad, and the show is not
            // queued for later; the next tile click gets the next chance.
            if(interstitialAd.isLoaded()){
                interstitialAd.show();
            }
        }

    }
}
