/*
 * Loads and shows an ad from a partner network class chosen at runtime from a mediation JSON
 * string, driving it entirely through reflection. loadAd reads the class name and parameter map
 * from the JSON, loads that class, checks it declares a four-argument loadAd, creates an instance
 * and calls loadAd with the context, listener, extra parameters and parsed partner parameters.
 * showAd and destroyView later call the instance's showAd and onInvalidate; destroyView clears the
 * stored class and instance so further calls do nothing until another load. Parse, load and invoke
 * failures in loadAd are reported through onAdFailed(0).
 */
package com.cyleren.android.ads.mediation;

import android.content.Context;
import android.util.Log;

import com.cyleren.android.ads.mediation.partners.CylerenCustomAdListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class CylerenMediationSelector {

    /**
     * Gates only the Log.i calls; stack traces are printed either way.
     */
    public boolean LOGS_ENABLED = false;
    private String adNetworkClass;
    public Context context;
    /**
     * Recomputed on each load whose JSON names a class: true only when the name contains the
     * substring tested in loadAd.
     */
    public boolean isPopUp = false;
    /**
     * Both adClass and adInstance set means a partner instance exists; showAd and destroyView act
     * only then.
     */
    private Class adClass = null;
    private Object adInstance = null;
    private Map<String, Object> extraParams;
    /**
     * Parsed partner parameters, an empty map when the JSON has no adnetwork_params; being
     * non-null is what lets loadAd go on to load the class.
     */
    private Map<String, Object> adNetworkParams;
    private String mediationJson;


    public CylerenMediationSelector(Context context, String adNetworkClasss, Map<String, Object> extraParams, String json) {

        this.context = context;
        this.extraParams = extraParams;
        this.mediationJson = json;

    }

    public void destroyView() {
        if (LOGS_ENABLED) {
            Log.i("cyleren", "destroyView:: ");
        }
        if (adClass != null && adInstance != null) {
            if (LOGS_ENABLED) {
                Log.i("cyleren", "destroyView1:: ");
            }
            Class[] param = {};

            try {

                // getDeclaredMethod finds only methods declared on the partner class itself, not
                // inherited ones.
                Method method = adClass.getDeclaredMethod("onInvalidate", param);
                method.invoke(adInstance, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Cleared even when onInvalidate failed, so the instance is dropped either way.
            adInstance = null;
            adClass = null;

        }

    }

    /**
     * Three stages run in order, each gated on the state the one before leaves: parse the JSON,
     * load and instantiate the class, then invoke its loadAd.
     */
    public void loadAd(final CylerenCustomAdListener customAdListener) {
        if (mediationJson != null) {

            if (LOGS_ENABLED) {
                Log.i("cyleren", "CylerenMediationSelector mediation :: " + mediationJson);
            }

            JSONObject jsonResponse;
            // Parameters for the partner ad network.
            Map<String, Object> partnerParams = new HashMap<String, Object>();
            try {

                jsonResponse = new JSONObject(mediationJson);

                if (jsonResponse.has("adnetwork_class")) {
                    adNetworkClass = jsonResponse
                            .getString("adnetwork_class");

                    if (adNetworkClass != null
                            && adNetworkClass.indexOf("ChartboostInterstitial") != -1) {

                        isPopUp = true;

                        if (LOGS_ENABLED) {
                            Log.i("cyleren", "CylerenMediationSelector mediation isPopUp:: " + isPopUp);
                        }

                    } else {

                        isPopUp = false;

                        if (LOGS_ENABLED) {
                            Log.i("cyleren", "CylerenMediationSelector mediation isPopUp:: " + isPopUp);
                        }

                    }

                }

                // Values keep their JSON types, e.g. {"appId":"a1","count":3} maps appId to "a1"
                // and count to the number 3.
                if (jsonResponse.has("adnetwork_params")) {
                    JSONObject adNetworksParams = jsonResponse
                            .getJSONObject("adnetwork_params");
                    Iterator<?> keys = adNetworksParams.keys();
                    while (keys.hasNext()) {
                        String key = keys.next().toString();
                        partnerParams.put(key, adNetworksParams.get(key));
                    }

                }
                // Assigned only after the whole JSON parses, so a parse error leaves the earlier
                // value, null on a first load, which skips the class stage.
                adNetworkParams = partnerParams;
            } catch (Exception e) {
                if (LOGS_ENABLED) {
                    Log.i("cyleren", "json Exception" + e);
                }

                if (customAdListener != null) {
                    try {
                        customAdListener.onAdFailed(0);

                    } catch (Exception e1) {
                        if (LOGS_ENABLED) {
                            Log.i("cyleren", "Exception e1 " + e);
                        }
                        e1.printStackTrace();
                    }

                }
                e.printStackTrace();
            }
        }

        if (adNetworkParams != null) {
            try {
                // If no class name has been read, forName throws on the null name and the failure
                // is reported; passing false defers static initialization to newInstance.
                Class<?> candidate = Class.forName(adNetworkClass, false,
                        CylerenMediationSelector.class.getClassLoader());
                // The result is discarded; the lookup throws NoSuchMethodException unless the
                // class declares this four-argument loadAd, and then adClass is never set.
                candidate.getDeclaredMethod("loadAd", Context.class,
                        CylerenCustomAdListener.class, Map.class, Map.class);
                adClass = candidate;
                // Needs an accessible no-argument constructor.
                adInstance = adClass.newInstance();

            } catch (Exception e) {
                if (LOGS_ENABLED) {
                    Log.i("cyleren", "Exception" + e);
                }

                if (customAdListener != null) {
                    try {
                        customAdListener.onAdFailed(0);

                    } catch (Exception e1) {
                        if (LOGS_ENABLED) {
                            Log.i("cyleren", "Exception e1 " + e);
                        }
                        e1.printStackTrace();
                    }

                }
                e.printStackTrace();
            }

        }
        if (adInstance != null && adClass != null) {

            Class[] param = {Context.class, CylerenCustomAdListener.class, Map.class, Map.class};
            try {
                Method method = adClass.getDeclaredMethod("loadAd", param);

                method.invoke(adInstance, context, customAdListener, extraParams, adNetworkParams);

            } catch (InvocationTargetException e) {
                if (LOGS_ENABLED) {
                    Log.i("cyleren", "Exception InvocationTargetException " + e.getCause().getMessage());
                }

                e.getCause().printStackTrace();
                if (customAdListener != null) {
                    customAdListener.onAdFailed(0);
                }
            } catch (Exception e) {

                if (LOGS_ENABLED) {
                    Log.i("cyleren", "Exception::" + e);
                }

                e.printStackTrace();
                if (customAdListener != null) {
                    customAdListener.onAdFailed(0);
                }
            }
        }
    }

    public void showAd() {
        if (adClass != null && adInstance != null) {
            Class[] param = {};

            try {

                // Errors here are printed only; the listener is not told.
                Method method = adClass.getDeclaredMethod("showAd", param);
                method.invoke(adInstance, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
