// Stands in for AgentWeb's WebViewClient (the AgentWeb library is not served): the plain android.webkit one.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
