package mere.ram.kangaroo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import com.getcapacitor.Bridge;
import java.lang.reflect.Proxy;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  @Test
  public void launchLoadsAndServesBundledWebApp() throws Exception {
    // Sets a current WebView package before the activity is built, so setup() finds one when it
    // queries it.
    PackageInfo webView = new PackageInfo();
    webView.packageName = "com.android.webview";
    webView.versionName = "120.0";
    ShadowWebView.setCurrentWebViewPackage(webView);

    Bridge bridge = Robolectric.buildActivity(MainActivity.class).setup().get().getBridge();
    assertEquals("https://localhost", shadowOf(bridge.getWebView()).getLastLoadedUrl());

    // The proxy answers getUrl with the root URL and every other call with an empty Map, which
    // covers getRequestHeaders.
    WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {WebResourceRequest.class}, (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse("https://localhost/") : Map.of());
    byte[] page = bridge.getLocalServer().shouldInterceptRequest(request).getData().readAllBytes();
    assertTrue(new String(page).contains("<title>kangaroo</title>"));
  }
}
