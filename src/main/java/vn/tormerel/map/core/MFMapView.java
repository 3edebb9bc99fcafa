/*
 * Hosts an interactive map as a FrameLayout, with a GL surface at the bottom and a loading view
 * and a map panel (location layer, logo) above it. The constructor registers a connectivity
 * receiver, builds the native map and its renderer, and reads the map id from XML. Once the
 * renderer's surface is created, a main-looper message builds every controller. Gesture callbacks
 * then queue camera changes to the GL thread through renderer.runOnSurface. Single taps become a
 * TapQueryTask, whose result reaches the listener fields that ViewCallbacks fills. Access key
 * verification runs on a background thread after setup and again when connectivity returns.
 */
package vn.tormerel.map.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Locale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import res.IdResources;
import res.LayoutResources;
import res.MarkerResources;
import res.StyleableMapView;
import mapobjects.MarkerData;
import vn.tormerel.map.annotations.BitmapDescriptorFactory;
import vn.tormerel.map.annotations.MFBuilding;
import vn.tormerel.map.annotations.MFMarker;
import vn.tormerel.types.MFLocationCoordinate;

public class MFMapView extends FrameLayout implements GestureHandler.ScaleListener, GestureHandler.DoubleTapListener,
        GestureHandler.RotateListener, GestureHandler.TiltListener, GestureHandler.TapListener,
        GestureHandler.ScrollListener, GestureHandler.TouchListener, BuildingClickListener,
        ConnectivityReceiver.ConnectivityListener, MapNative.AccessKeyListener {

    /**
     * Static, so every MFMapView shares one factory, and each view's initMap hands it that view's
     * native map, replacing the previous one.
     */
    private static EglContextFactory eglContextFactory = new EglContextFactory();

    /**
     * Read from the XML attribute in the constructor or replaced through setMapId;
     * verifyApplication receives it, so it must be set before verification starts.
     */
    private String mapId;
    private GestureHandler gestureHandler;
    private MapController mapController;
    private UiSettings uiSettings;
    private ExternalController externalController;
    private View loadingView;
    private MapView glSurface;
    private MapRenderer renderer;
    private ConnectivityReceiver connectivityReceiver;

    private Bundle savedState;
    private TouchHandler touchHandler;
    private Handler mainHandler;
    /**
     * verifyAccessKey only proceeds while this still holds NO_VERIFY, and its worker thread
     * overwrites it with the native result.
     */
    private MapNative.VerifyStatus verifyStatus = MapNative.VerifyStatus.NO_VERIFY;
    /**
     * Pivot for onRotate, in view pixels; set by onRotateStart from the gesture focus or by
     * onLongPress, and null until one of them runs with its gesture enabled.
     */
    private Point touchPoint = null;

    /**
     * Side of the square tap hit area: 16 density-independent pixels in pixels, e.g. 32 at density
     * 2.
     */
    private final float tapSize;

    /**
     * Package-private so TapQueryTask and QueryResultDispatcher can reach the native map and
     * controllers from the tap path.
     */
    MapNative nativeMap;
    MyLocationLayer locationLayer;
    AnnotationController annotationController;
    AnnotationAnimator routeOverlayManager;
    GeoJsonHandler geoJsonHandler;

    /**
     * Each holds at most one listener, set through ViewCallbacks; the dispatcher checks for null
     * before calling, so without a listener that kind of tap is left unhandled.
     */
    MapController.PlaceClickListener placeClickListener;
    MapController.PlaceLongClickListener placeLongClickListener;
    MapController.DataSourceFeatureListener dataSourceFeatureListener;
    MapController.PlaceSelectListener placeSelectListener;
    MapController.MapClickListener mapClickListener;

    public MFMapView(Context context, AttributeSet attr) {
        super(context, attr);
        // Bound to the main looper because postMapReady is called from the renderer's surface
        // callback on the GL thread, while the controllers it builds touch views.
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // onSurfaceCreated can run more than once over the view's life; this check
                        // keeps the controllers from being built again.
                        if (mapController == null) {
                            initControllers();
                        }
                        break;
                }
            }
        };
        // Must come first: tapSize needs the density and the receiver registration needs the
        // application context that AppContext holds.
        AppContext.init(context.getApplicationContext());
        tapSize = AppContext.getDensity() * 16.f;
        connectivityReceiver = new ConnectivityReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the application context, so onDestroy2 must unregister it or it outlives
        // this view.
        AppContext.get().registerReceiver(connectivityReceiver, intentFilter);
        glSurface = new MapView(getContext());
        glSurface.setEglContextFactory(eglContextFactory);
        // Index 0 puts the GL surface beneath the views that inflateViews adds afterwards.
        addView(glSurface, 0);
        inflateViews();
        // initMap needs glSurface created and its context factory set, because the MapRenderer it
        // builds configures that surface.
        initMap();
        // A RuntimeException while reading the attribute is printed and leaves mapId null.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attr, StyleableMapView.ATTRS, 0, 0);
        try {
            mapId = typedArray.getString(StyleableMapView.MAP_ID);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Returns early unless the network is up, no status is stored yet and the renderer has
     * initialised the native map. The native check runs on a new thread so the caller is not
     * blocked. A VERIFY_FAIL result goes to onAccessKeyInvalid, which moves to the UI thread
     * itself.
     */
    private void verifyAccessKey() {
        if(!connectivityReceiver.isConnected() || verifyStatus != MapNative.VerifyStatus.NO_VERIFY || !renderer.isInitialized())
            return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                verifyStatus = nativeMap.verifyApplication(mapId);
                if(verifyStatus == MapNative.VerifyStatus.VERIFY_FAIL) {
                    onAccessKeyInvalid();
                }
            }
        }).start();
    }

    /**
     * Creates the native map bound to the GL surface, with this view as its access key listener,
     * and gives it the assets and the shared EGL factory. The anonymous renderer calls
     * postMapReady only after the base onSurfaceCreated has run nativeInit, so controllers are
     * built over an initialised native map.
     */
    private void initMap() {
        nativeMap = new MapNative(glSurface, this);
        nativeMap.setAssetManager(getResources().getAssets());
        eglContextFactory.setMapNative(nativeMap);
        renderer = new MapRenderer(glSurface, nativeMap) {
            @Override
            public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
                super.onSurfaceCreated(gl10, eglConfig);
                postMapReady();
            }
        };
    }

    /**
     * Runs on the main thread once the surface is ready. Every controller wraps the same
     * nativeMap, and this view registers as each gesture listener. MapController gets
     * ViewCallbacks, so its listener registration fills this view's fields. Attaching the external
     * controller, restoring saved state and verifying come last, because each needs mapController
     * or an initialised renderer.
     */
    private void initControllers() {
        Projection projection = new Projection(nativeMap);
        // Both views that inflateViews left INVISIBLE are now taken out of layout.
        loadingView.setVisibility(GONE);
        locationLayer.setMapNative(nativeMap);
        locationLayer.setVisibility(View.GONE);
        annotationController = new AnnotationController(nativeMap);
        touchHandler = new TouchHandler(nativeMap, annotationController);
        OverlayManager overlayManager = new OverlayManager(nativeMap);
        routeOverlayManager = new AnnotationAnimator(nativeMap);
        geoJsonHandler = new GeoJsonHandler(nativeMap);
        uiSettings = new UiSettings(locationLayer);
        ViewCallbacks viewCallbacks = new ViewCallbacks();
        gestureHandler = new GestureHandler(getContext());
        gestureHandler.setScaleListener(this);
        gestureHandler.setDoubleTapListener(this);
        gestureHandler.setRotateListener(this);
        gestureHandler.setTiltListener(this);
        gestureHandler.setTapListener(this);
        gestureHandler.setScrollListener(this);
        gestureHandler.setTouchListener(this);
        gestureHandler.setBuildingClickListener(this);
        mapController = new MapController(uiSettings, projection, annotationController,
                overlayManager, routeOverlayManager, geoJsonHandler, locationLayer, nativeMap, gestureHandler, viewCallbacks);
        // This first marker is the location marker. It is centre-anchored and not touchable, and
        // its id becomes the selected id in annotationController.
        MFMarker locationMarker = mapController.addMarker(new MarkerData()
                .anchor(.5f, .5f)
                .icon(BitmapDescriptorFactory.fromResource(MarkerResources.MY_LOCATION_MARKER))
                .visible(true)
                .touchable(false)
        );
        locationLayer.setMarker(locationMarker);
        annotationController.setSelectedId(locationMarker.getId());
        // Covers a controller set before the map was ready; setExternalController covers the
        // opposite order.
        if (externalController != null) {
            externalController.attach(mapController);
        }
        setClickable(true);
        setLongClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestDisallowInterceptTouchEvent(true);
        // Only present when restoreState received a bundle flagged by saveState before this point.
        if (savedState != null) {
            mapController.onRestoreInstanceState(savedState);
        }
        verifyAccessKey();
    }

    /**
     * Inflating with this view as root attaches the layout and returns this view, so each
     * findViewById searches the whole map view. The loading layout uses an inflater from the
     * application context, and the map panel one from the view's own context.
     */
    private void inflateViews() {
        LayoutInflater appInflater = LayoutInflater.from(AppContext.get());
        loadingView = appInflater.inflate(LayoutResources.LOADING, this)
                .findViewById(IdResources.LOADING_VIEW);
        loadingView.setVisibility(View.INVISIBLE);

        LayoutInflater activityInflater = LayoutInflater.from(getContext());
        View panel = activityInflater.inflate(LayoutResources.MAP, this);
        locationLayer = panel.findViewById(IdResources.LOCATION_LAYER);
        locationLayer.setVisibility(View.INVISIBLE);
        ImageView logo = panel.findViewById(IdResources.LOGO);
        // The logo is optional in the map layout; without it no click handler is set.
        if(logo != null) {
            setupLogoClick(getContext(), logo);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, which becomes false;
     * a null context also gives false.
     */
    private boolean isPackageInstalled(Context context, String packageName) {
        if(context == null) return false;
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Case-insensitive comparison of the host application's package name with the given name; a
     * null context gives false.
     */
    private boolean isOwnPackage(Context context, String packageName) {
        if(context == null) return false;
        Context appContext = context.getApplicationContext();
        String currentPackageName = appContext.getPackageName();
        return currentPackageName
                .equalsIgnoreCase(packageName);
    }

    /**
     * Called on the GL thread; message 1 is the only one mainHandler acts on, and it triggers
     * initControllers.
     */
    private void postMapReady() {
        mainHandler.sendEmptyMessage(1);
    }

    /**
     * Opens the external map app at the current camera target. Locale.US keeps a dot as decimal
     * separator, so latitude 21.0285114 and longitude 105.8048 become 21.028511,105.804800. Any
     * exception while parsing or starting the activity falls back to openWebsite.
     */
    private void openInMapApp(Context context) {
        if(context == null)
            return;
        MFLocationCoordinate target =
                mapController.getCameraPosition().getTarget();
        String strTarget = String.format(Locale.US, "%.6f,%.6f",
                target.getLatitude(), target.getLongitude());
        try {
            String url = "geovendor://camera?center=" + strTarget;
            Intent openMapApp = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets startActivity work when the context is not an Activity.
            openMapApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(openMapApp);
        } catch (Exception e) {
            openWebsite(context);
        }
    }

    private void openWebsite(Context context) {
        if(context == null)
            return;
        Intent openWebsite = new Intent(Intent.ACTION_VIEW);
        openWebsite.setData(Uri.parse("http://geovendor.example"));
        openWebsite.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(openWebsite);
    }

    /**
     * Uses the map app when it is installed and is not the host application itself; in every other
     * case the website opens.
     */
    private void setupLogoClick(Context context, ImageView logo) {
        logo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isOwnPackage(context, "vn.tormerel.map") && isPackageInstalled(context, "vn.tormerel.map")) {
                    openInMapApp(context);
                } else {
                    openWebsite(context);
                }
            }
        });
    }

    /**
     * Reached after a failed verification: the loading view replaces the map and the GL surface is
     * hidden.
     */
    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        glSurface.setVisibility(GONE);
    }

    /**
     * Attaches at once if controllers already exist; otherwise initControllers attaches the stored
     * controller later. Passing null only clears the stored reference.
     */
    public void setExternalController(ExternalController controller) {
        this.externalController = controller;
        if (mapController != null) {
            if (controller != null) {
                controller.attach(mapController);
            }
        }
    }

    /**
     * Only bundles carrying the flag from saveState are kept; initControllers applies them, so a
     * restore before the surface exists still takes effect.
     */
    public void restoreState(Bundle savedStateMap) {
        if (savedStateMap == null) {
            return;
        }
        // Save the state so it can be later applied in #initControllers.
        if (savedStateMap.getBoolean("map4d_savedState")) {
            savedState = savedStateMap;
        }
    }

    /**
     * Zoom runs on the GL thread through runOnSurface, next to rendering. uiSettings is set by the
     * time gestures arrive, because gestureHandler only exists after initControllers.
     */
    @Override
    public boolean onScale(final float focusX, final float focusY, final float factor) {
        if (uiSettings.isZoomEnabled()) {
            renderer.runOnSurface(new Runnable() {
                @Override
                public void run() {
                    nativeMap.fractionZoom(focusX, focusY, factor);
                }
            });
        }
        return true;
    }

    /**
     * Unregisters the receiver from the constructor, destroys the surface, stops location tracking
     * and frees the native map. Call once, since unregisterReceiver throws for a receiver no
     * longer registered.
     */
    public void onDestroy2() {
        AppContext.get().unregisterReceiver(connectivityReceiver);
        glSurface.onDestroy();
        if (locationLayer != null) {
            locationLayer.stopLocationTracking();
        }
        nativeMap.destroy();
    }

    @Override
    public boolean onScaleBegin() {
        return true;
    }

    /**
     * Writes nothing before initControllers has run; afterwards it sets the flag restoreState
     * checks and lets MapController add its own state.
     */
    public void saveState(final Bundle bundle) {
        if (mapController != null) {
            bundle.putBoolean("map4d_savedState", true);
            mapController.onSaveInstanceState(bundle);
        }
    }

    @Override
    public boolean onScaleEnd() {
        if (uiSettings.isZoomEnabled()) {
            nativeMap.notifyProgress(1);
        }
        return true;
    }

    /**
     * Stops location updates and pauses the GL surface; onResume reverses both.
     */
    public void onPause() {
        if (locationLayer != null) {
            locationLayer.stopLocationTracking();
        }
        if (renderer != null) {
            renderer.pauseRendering();
        }
    }

    /**
     * Progress is notified on the calling thread before the zoom is queued to the GL thread at the
     * tap point.
     */
    @Override
    public boolean onDoubleTap(final float x, final float y) {
        if (uiSettings.isZoomEnabled()) {
            nativeMap.notifyProgress(1);
            renderer.runOnSurface(new Runnable() {
                @Override
                public void run() {
                    nativeMap.doubleTapZoom(x, y, 1.0f);
                }
            });
        }
        return true;
    }

    public void onResume() {
        if (locationLayer != null) {
            locationLayer.resumeLocationTracking();
        }
        if (renderer != null) {
            renderer.resumeRendering();
        }
    }

    @Override
    public boolean onDoubleTapEnd() {
        if (uiSettings.isZoomEnabled()) {
            nativeMap.notifyProgress(1);
        }
        return true;
    }

    @Override
    public void onRotateEnd() {
    }

    /**
     * Adds the gesture's degree to the current bearing, e.g. bearing 30 and degree 15 give 45,
     * turning around touchPoint. touchPoint is read when the GL thread runs the task, so
     * onRotateStart must have set it first.
     */
    @Override
    public boolean onRotate(final float degree) {
        if (uiSettings.isRotateEnabled()) {
            renderer.runOnSurface(new Runnable() {
                @Override
                public void run() {
                    float bearing = (float) mapController.getCameraPosition().getBearing();
                    nativeMap.setBearing(bearing + degree, touchPoint.x, touchPoint.y, 0);
                }
            });
        }
        return true;
    }

    /**
     * Converts the drag to density-independent units, subtracts it from the tilt and damps fast
     * drags. Rate 8 at density 2 gives drag 4 and lowers the tilt by 4. Rate 20 gives drag 10,
     * beyond 6, so the tilt falls by 10 × 0.3 = 3. A negative rate raises the tilt.
     */
    @Override
    public boolean onTilt(final float rate) {
        if (uiSettings.isTiltEnabled()) {
            renderer.runOnSurface(new Runnable() {
                @Override
                public void run() {
                    float tilt = (float) mapController.getCameraPosition().getTilt();
                    float density = AppContext.getDensity();
                    float drag = rate / density;
                    float factor = 1.f;
                    if (drag < -6 || drag > 6) {
                        factor = 0.3f;
                    }
                    tilt -= drag * factor;
                    nativeMap.setTilt(tilt);
                }
            });
        }
        return true;
    }

    /**
     * Queues a TapQueryTask on the GL thread, and the task hands its result to
     * QueryResultDispatcher on the main thread. At density 2 the square has side 32, so a tap at
     * (100, 200) queries (84, 184) to (116, 216).
     */
    @Override
    public boolean onSingleTap(final float x, final float y) {
        float halfSize = tapSize / 2;
        // A square of side tapSize centred on the tap point.
        final RectF queryRect = new RectF(x - halfSize, y - halfSize, halfSize + x, halfSize + y);
        // A one-element array lets the dispatcher, on another thread, record whether the tap was
        // consumed.
        final boolean[] handled = new boolean[1];
        handled[0] = false;
        if (glSurface != null) {
            glSurface.queueEvent(new TapQueryTask(MFMapView.this, queryRect, x, y, handled, this));
        }
        return handled[0];
    }

    /**
     * Stores the press point as touchPoint only when zoom is enabled; onRotate may later pivot
     * around it.
     */
    @Override
    public boolean onLongPress(PointF point) {
        if (uiSettings.isZoomEnabled()) {
            nativeMap.notifyProgress(1);
            touchPoint = new Point((int) point.x, (int) point.y);
        }
        return true;
    }

    /**
     * Reached through nativeMap.dispatchBuildingClick, which QueryResultDispatcher calls with this
     * view as listener; the numeric id is passed on as a string.
     */
    @Override
    public void onBuildingClick(MFBuilding building) {
        if(placeClickListener != null) {
            placeClickListener.onPlaceClick(String.valueOf(building.getId()), building.getName(), building.getLocation());
        }
    }

    @Override
    public boolean onDown() {
        if (uiSettings.isScrollEnabled()) {
            nativeMap.notifyProgress(1);
        }
        return true;
    }

    /**
     * Pans on the GL thread, by the offsets the gesture handler reports.
     */
    @Override
    public boolean onScroll(final float tx, final float ty) {
        if (uiSettings.isScrollEnabled()) {
            renderer.runOnSurface(new Runnable() {
                @Override
                public void run() {
                    nativeMap.pan(tx, ty);
                }
            });
        }
        return true;
    }

    /**
     * Ignored until initControllers has created the touch handler.
     */
    @Override
    public void onTouchMove(float x, float y) {
        if (touchHandler != null) {
            touchHandler.handleTouchMove(x, y);
        }
    }

    /**
     * Runs off the UI thread when verifyAccessKey's worker calls it, so the view change is posted.
     */
    @Override
    public void onAccessKeyInvalid() {
        post(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        });
    }

    /**
     * The touch handler sees every event first. ACTION_UP ends its touch and still reaches the
     * gesture handler. Any other action goes to handleTouchDown, and a true result consumes it so
     * no gesture sees it. Before initControllers both handlers are null and the FrameLayout
     * default applies.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchHandler != null) {
            final int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP) {
                touchHandler.handleTouchUp();
            } else {
                if (touchHandler.handleTouchDown(event.getX(), event.getY())) {
                    return true;
                }
            }
        }
        if (gestureHandler == null) {
            return super.onTouchEvent(event);
        }
        boolean handled = gestureHandler.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }

    /**
     * Ignored until nativeInit has run; afterwards verification is retried (it returns at once if
     * a status is stored) and the native map reloads.
     */
    @Override
    public void onConnectivityRestored() {
        if(renderer != null && renderer.isInitialized()) {
            verifyAccessKey();
            nativeMap.reload();
        }
    }

    /**
     * Replaces the XML map id; it takes effect only if set before verifyAccessKey starts its
     * thread.
     */
    void setMapId(String mapId) {
        this.mapId = mapId;
    }

    @Override
    public boolean onRotateStart() {
        if (uiSettings.isRotateEnabled()) {
            nativeMap.notifyProgress(1);
            // The map turns around the point between the two fingers.
            touchPoint = gestureHandler.getFocusPoint();
        }
        return true;
    }

    /**
     * Lets MapController register listeners into this view's fields. Each add replaces the
     * previous listener, and QueryResultDispatcher and onBuildingClick read these fields.
     */
    private class ViewCallbacks implements MapController.ListenerRegistry {
        @Override
        public void addDataSourceFeatureListener(MapController.DataSourceFeatureListener listener) {
            dataSourceFeatureListener = listener;
        }

        @Override
        public void addPlaceClickListener(MapController.PlaceClickListener listener) {
            placeClickListener = listener;
        }

        @Override
        public void addPlaceLongClickListener(MapController.PlaceLongClickListener listener) {
            placeLongClickListener = listener;
        }

        @Override
        public void addMapClickListener(MapController.MapClickListener listener) {
            mapClickListener = listener;
        }

        @Override
        public void addPlaceSelectListener(MapController.PlaceSelectListener listener) {
            placeSelectListener = listener;
        }
    }
}
