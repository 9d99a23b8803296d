/*
 * Sends HTTP requests built from RequestData through Apache HttpClient 5 and formats response text
 * for display. Both send methods check the URL on the calling thread. A shared ten-thread pool
 * then rebuilds the URL from path and query data, creates the method object and adds headers,
 * cookies and body. It records a pending TreeNodeSend in the project cache, publishes a start
 * event and runs the request through a fresh client. Each client takes its proxy setup from the
 * saved settings and shares one cookie store with every other request. The top-level functions
 * pretty-print JSON, XML and HTML and turn response headers and Set-Cookie values into records,
 * returning the input text when parsing fails.
 */
package com.lannovia.idea.fastRequest.sendRequest.ApcheClientFive

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.lannovia.idea.fastRequest.data.response.ResponseCookie
import com.lannovia.idea.fastRequest.data.response.ResponseHeader
import org.apache.hc.core5.http.ClassicHttpResponse
import org.jsoup.Jsoup
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import com.api.helper.MyBundle
import com.github.markusbernhardt.proxy.ProxySearch
import com.intellij.openapi.project.Project
import com.lannovia.idea.fastRequest.cacheTree.refreshThreadProject
import com.lannovia.idea.fastRequest.component.request.body.formData.FormDataType
import com.lannovia.idea.fastRequest.component.request.cookie.CookiesType
import com.lannovia.idea.fastRequest.component.request.header.HeaderType
import com.lannovia.idea.fastRequest.component.request.query.ParamType
import com.lannovia.idea.fastRequest.data.request.ArrayFileTextConvert
import com.lannovia.idea.fastRequest.data.request.BinaryData
import com.lannovia.idea.fastRequest.data.request.BodyData
import com.lannovia.idea.fastRequest.data.request.BodyType
import com.lannovia.idea.fastRequest.data.request.CookiesData
import com.lannovia.idea.fastRequest.data.request.CurrentType
import com.lannovia.idea.fastRequest.data.request.FormData
import com.lannovia.idea.fastRequest.data.request.HeaderData
import com.lannovia.idea.fastRequest.data.request.HttpUrlType
import com.lannovia.idea.fastRequest.data.request.ParamData
import com.lannovia.idea.fastRequest.data.request.PathData
import com.lannovia.idea.fastRequest.data.request.RequestData
import com.lannovia.idea.fastRequest.data.request.TreeNodeSend
import com.lannovia.idea.fastRequest.data.request.WwwFormData
import com.lannovia.idea.fastRequest.sendRequest.message.MessageTopic
import com.lannovia.idea.fastRequest.sendRequest.message.SendRequestHistoryTopicListener
import com.lannovia.idea.fastRequest.sendRequest.message.SendRequestTopicListener
import com.lannovia.idea.plugin.api.account.AccountStickyBalloon
import com.lannovia.idea.plugin.dialog.component.proxy.data.CardType
import com.lannovia.idea.plugin.dialog.component.proxy.data.ProxyDataServer
import com.lannovia.idea.plugin.dialog.component.proxy.data.UseCustomProxy
import com.lannovia.idea.plugin.dialog.component.proxy.data.UseSystemProxy
import com.lannovia.idea.plugin.settings.XmlSettingBinder
import java.io.File
import java.net.InetSocketAddress
import java.net.MalformedURLException
import java.net.URI
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Base64
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.apache.hc.client5.http.auth.AuthScope
import org.apache.hc.client5.http.auth.UsernamePasswordCredentials
import org.apache.hc.client5.http.classic.methods.HttpDelete
import org.apache.hc.client5.http.classic.methods.HttpGet
import org.apache.hc.client5.http.classic.methods.HttpHead
import org.apache.hc.client5.http.classic.methods.HttpOptions
import org.apache.hc.client5.http.classic.methods.HttpPatch
import org.apache.hc.client5.http.classic.methods.HttpPost
import org.apache.hc.client5.http.classic.methods.HttpPut
import org.apache.hc.client5.http.classic.methods.HttpTrace
import org.apache.hc.client5.http.classic.methods.HttpUriRequestBase
import org.apache.hc.client5.http.config.ConnectionConfig
import org.apache.hc.client5.http.config.RequestConfig
import org.apache.hc.client5.http.cookie.BasicCookieStore
import org.apache.hc.client5.http.entity.mime.MultipartEntityBuilder
import org.apache.hc.client5.http.entity.mime.StringBody
import org.apache.hc.client5.http.impl.DefaultRedirectStrategy
import org.apache.hc.client5.http.impl.auth.BasicCredentialsProvider
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient
import org.apache.hc.client5.http.impl.classic.HttpClientBuilder
import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManager
import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManagerBuilder
import org.apache.hc.client5.http.protocol.HttpClientContext
import org.apache.hc.client5.http.ssl.SSLConnectionSocketFactory
import org.apache.hc.core5.http.ContentType
import org.apache.hc.core5.http.HttpEntity
import org.apache.hc.core5.http.HttpHost
import org.apache.hc.core5.http.HttpRequestInterceptor
import org.apache.hc.core5.http.io.entity.ByteArrayEntity
import org.apache.hc.core5.http.io.entity.StringEntity
import org.apache.hc.core5.http.message.BasicHeader
import org.apache.hc.core5.util.Timeout

/**
 * Pretty printing indents the output, and serializeNulls keeps members whose value is null, so
 * {"a":null} is shown with its key instead of being dropped.
 */
private val gson: Gson = GsonBuilder().setPrettyPrinting().serializeNulls().create()

private val SPECIAL_CHARS = mapOf(
    "\\u003d" to "=",
    "\\u0026" to "&",
    "\\u003c" to "<",
    "\\u003e" to ">",
    "\\u0027" to "'",
    "\\u0022" to "\"",
    "\\u005c" to "\\",
    "\\u0020" to " ",
    "\\u002f" to "/"
)

/**
 * 美化json响应结果
 * @param json json字符串
 * @return json美化后的结果
 */
fun prettyJson(json: String): String {
    // Parsing and re-serializing normalises the layout, e.g. {"a":1} becomes an indented block
    // over three lines. Any parse error is printed and the original string is returned unchanged,
    // so non-JSON bodies pass through.
    return runCatching {
        val jsonElement = JsonParser.parseString(json)
        val prettyJson = gson.toJson(jsonElement)
        // 处理特殊字符
        escapeSpecialChars(prettyJson)
    }.onFailure { e ->
        e.printStackTrace()
    }.getOrElse {
        // 解析失败,返回原样
        json
    }
}

/**
 * 处理特殊字符
 * @param json 原json字符串
 * @return 处理特殊字符后的json字符串
 */
fun escapeSpecialChars(json: String): String {
    return SPECIAL_CHARS.entries.fold(json) { acc, entry ->
        acc.replace(entry.key, entry.value)
    }
}

/**
 * 美化xml响应结果
 * @param xmlString 转为标准的xml语法
 * @return xml美化后的结果
 */
fun prettyXml(xmlString: String): String {
    // Comments are dropped from the parsed tree, so they do not appear in the output. On any
    // exception the stack trace is printed and the input is returned as is, so a body that is not
    // XML comes back untouched.
    try {
        val factory = DocumentBuilderFactory.newInstance()
        factory.isIgnoringElementContentWhitespace = true
        factory.isIgnoringComments = true
        // 禁止解析外部实体
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false)
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
        factory.isXIncludeAware = false
        factory.isExpandEntityReferences = false
        val builder = factory.newDocumentBuilder()
        val document = builder.parse(xmlString.byteInputStream())
        return documentToString(document)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return xmlString
}

/**
 * 美化html响应结果
 * @param htmlString 转为标准的html语法
 * @return html美化后的结果
 */
fun prettyHtml(htmlString: String): String {
    // Jsoup always builds a full document and wraps fragments in html, head and body elements, so
    // a bare <p>x</p> comes back inside a complete page. The original text is returned only if an
    // exception escapes.
    try {
        val doc = Jsoup.parse(htmlString)
        doc.outputSettings().prettyPrint(true)
        return doc.outerHtml()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return htmlString
}

/**
 * Serialises the DOM with indentation on, then collapses runs of blank lines that indenting can
 * leave where whitespace text nodes stood, e.g. "\n   \n" becomes a single "\n".
 */
fun documentToString(document: org.w3c.dom.Document): String {
    val transformerFactory = TransformerFactory.newInstance()
    val transformer = transformerFactory.newTransformer().apply {
        setOutputProperty(OutputKeys.INDENT, "yes")
    }
    val writer = StringWriter().apply {
        transformer.transform(DOMSource(document), StreamResult(this))
    }
    return writer.toString().replace(Regex("\\n\\s*\\n"), "\n")
}

/**
 * Each Set-Cookie header yields one ResponseCookie in header order. A response without any yields
 * an empty list.
 */
fun handlerResponseCookie(response: ClassicHttpResponse): List<ResponseCookie> {
    return response.getHeaders("Set-Cookie")
        .map { header ->
            val cookieString = header.value
            parseCookieString(cookieString)
        }
}

/**
 * Copies every header name and value in received order. Repeated names stay as separate entries.
 */
fun handlerResponseHeader(response: ClassicHttpResponse): MutableList<ResponseHeader> {
    return response.headers.map {
        ResponseHeader(it.name, it.value)
    }.toMutableList()
}

/**
 * Splits a Set-Cookie value at semicolons, dropping whitespace after each one. The first part is
 * name=value, split at the first '=' only, so "t=a=b" gives value "a=b" and a part without '='
 * gives an empty value. Trace: "id=7; Path=/; HttpOnly" gives name "id", value "7", path "/",
 * httpOnly true and secure false.
 */
fun parseCookieString(cookieString: String): ResponseCookie {
    val cookieAttributes = mutableMapOf<String, String>()
    val parts = cookieString.split(";\\s*".toRegex())

    val (name, value) = parts[0].split("=", limit = 2).let {
        it[0] to (if (it.size > 1) it[1] else "")
    }

    // Attribute names are lowercased so Path and path both match the lookups below. Flags without
    // '=', such as Secure, are stored with an empty value and detected by key presence. A repeated
    // attribute keeps its last value.
    parts.drop(1).forEach { keyValue ->
        val (key, attrValue) = keyValue.split("=", limit = 2).let {
            if (it.size == 2) it[0].lowercase() to it[1]
            else it[0].lowercase() to ""
        }
        cookieAttributes[key] = attrValue
    }

    // Expires is reformatted by handlerTime. A Max-Age that is not a whole number becomes null
    // instead of failing.
    return ResponseCookie(
        name = name,
        value = value,
        domain = cookieAttributes["domain"],
        path = cookieAttributes["path"],
        expires =cookieAttributes["expires"]?.let { handlerTime(it) },
        maxAge = cookieAttributes["max-age"]?.toLongOrNull(),
        httpOnly = cookieAttributes.containsKey("httponly"),
        secure = cookieAttributes.containsKey("secure")
    )
}


/**
 * Tries three layouts in order and keeps the first that parses: the dash-separated cookie form,
 * the space-separated HTTP-date form, and a numeric slash form without a zone. A match is rendered
 * as yyyy-MM-dd HH:mm:ss in the system zone; if nothing matches, the input is returned unchanged.
 */
fun handlerTime(expires:String):String{
    try {
        // 尝试解析多种可能的日期格式
        val date = tryParseInstant1(expires)
            ?: tryParseInstant2(expires)
            ?: tryParseInstant3(expires)

        // 如果所有尝试都失败,返回原始字符串
        if (date != null) {
            val zonedDateTime = ZonedDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault())
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            return zonedDateTime.format(formatter)

        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return expires
}

/**
 * DateFormat.parse accepts a matching prefix and ignores any trailing text. A ParseException or
 * any other failure yields null, so the caller moves on to the next layout; the two functions
 * below behave the same way.
 */
fun tryParseInstant1(
    dateString: String
): Date? {
    return try {
        val dateFormat = SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss z", Locale.ENGLISH)
        dateFormat.parse(dateString)
    } catch (e: Exception) {
        null
    }
}

fun tryParseInstant2(
    dateString: String
): Date? {
    return try {
        val dateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH)
        dateFormat.parse(dateString)
    } catch (e: Exception) {
        null
    }
}

/**
 * The pattern has no zone, so the value is read in the JVM default time zone. Formatting it in the
 * system zone then gives back the same clock fields.
 */
fun tryParseInstant3(
    dateString: String
): Date? {
    return try {
        val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH)
        dateFormat.parse(dateString)
    } catch (e: Exception) {
        null
    }
}

/**
 * Holds state shared by all sends: one pool of ten worker threads, so further requests queue, plus
 * a timeout value and one cookie store. The cookie store is given to every client and every
 * context, so cookies set by one response go out with later requests to matching hosts until
 * clearCookieStore is called.
 */
object ApacheHttpSend {
    private val executor = Executors.newFixedThreadPool(10)
    /**
     * Read as minutes when each client is built, so the connect, socket and connection-request
     * timeouts are each three minutes.
     */
    private var timeOutCurrent: Long = 3L
    val cookieStore = BasicCookieStore()
    fun clearCookieStore() {
        cookieStore.clear()
    }

    /**
     * Reads the proxy settings anew for each client, so a change applies to the next request.
     * useDefault selects the server-wide default profile over the request-specific one.
     */
    private fun handlerProxy(url: String): HttpClientBuilder {
        val proxyData=XmlSettingBinder().read().proxyData
        return if(proxyData.useDefault){
            handlerProxyDataServerCreateBuilder(proxyData.serverDefaultProxy,url)
        }else{
            handlerProxyDataServerCreateBuilder(proxyData.requestProxy,url)
        }
    }
    /**
     * Starts from a plain builder and adds settings for the system, custom or no-proxy mode. Any
     * exception inside, such as a non-numeric custom port, is printed, and the builder is returned
     * with whatever was set before the failure, so the request still goes out. A mode id that
     * matches none of the three leaves the builder untouched.
     */
    private fun handlerProxyDataServerCreateBuilder(proxyDataServer: ProxyDataServer,url: String):HttpClientBuilder{
        var httpClientBuilder = HttpClientBuilder.create()
        try {
            if(proxyDataServer.serverProxyType==CardType.USE_SYSTEM_PROXY.id) {
                val useSystemProxy=proxyDataServer.useSystemProxy
                handlerSystemProxy(useSystemProxy,httpClientBuilder,url)
            }else if(proxyDataServer.serverProxyType == CardType.CUSTOM_PROXY.id) {
                val useCustomProxy=proxyDataServer.useCustomProxy
                handlerCustomProxy(useCustomProxy,httpClientBuilder)
            }else if(proxyDataServer.serverProxyType == CardType.NO_PROXY.id) {
                httpClientBuilder.setProxy(null)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return httpClientBuilder
    }
    /**
     * Takes effect only when both host and port are filled in; otherwise the builder is returned
     * unchanged. The bypass text is split on commas as written, e.g. "a,b" gives two entries.
     * Authentication is registered for this one proxy host before the route planner and the proxy
     * are set.
     */
    private fun handlerCustomProxy(useCustomProxy: UseCustomProxy,httpClientBuilder: HttpClientBuilder): HttpClientBuilder {
        if (useCustomProxy.host.isNotBlank() && useCustomProxy.port.isNotBlank()) {
            val proxy = HttpHost(useCustomProxy.host, useCustomProxy.port.toInt())
            val bypassList = useCustomProxy.proxyBypass.split(",")
            if (useCustomProxy.useAuthentication) {
                configureProxyAuthentication(httpClientBuilder, useCustomProxy.userName, useCustomProxy.encryptedPassword, listOf(proxy))
            }
            httpClientBuilder.setRoutePlanner(CustomRoutePlanner(proxy, bypassList,useCustomProxy.interfaceTypeHttp,useCustomProxy.interfaceTypeHttps))
            httpClientBuilder.setProxy(proxy)
        }
        return httpClientBuilder
    }

    /**
     * Builds HTTP and HTTPS proxy hosts from environment variables when that option is on, then
     * lets the platform proxy search override both. If either host is found, a SystemRoutePlanner
     * is installed; otherwise the default routing stays. When authentication is on, credentials
     * are registered for whichever hosts were found, and for none if both are null.
     */
    private fun handlerSystemProxy(
        useSystemProxy: UseSystemProxy,
        httpClientBuilder: HttpClientBuilder,
        url: String
    ): HttpClientBuilder {
        var httpHostProxy: HttpHost? = null
        var httpHostsProxy: HttpHost? = null
        var nonProxyHosts = ""

        if (useSystemProxy.useHttpProxy) {
            // URI.create throws on a malformed value; that ends this method and is caught in
            // handlerProxyDataServerCreateBuilder. A value without a port gives port -1.
            System.getenv("HTTP_PROXY")?.let { uri ->
                httpHostProxy = HttpHost(URI.create(uri).host, URI.create(uri).port)
            }
            System.getenv("HTTPS_PROXY")?.let { uri ->
                httpHostsProxy = HttpHost(URI.create(uri).host, URI.create(uri).port)
            }
            // NO_PROXY stays empty when unset, and splitting "" on commas still yields one empty
            // entry.
            System.getenv("NO_PROXY")?.let {
                nonProxyHosts = it
            }
        }

        // The platform proxy search runs for the target URL whatever the environment option says.
        // The first proxy that has a socket address replaces both hosts, so it wins over the
        // environment values. A DIRECT result has no address and changes nothing.
        ProxySearch.getDefaultProxySearch()?.proxySelector?.select(URI.create(url))?.firstOrNull()?.address()?.let { address ->
            (address as? InetSocketAddress)?.let {
                httpHostProxy = HttpHost(it.hostName, it.port)
                httpHostsProxy= HttpHost(it.hostName, it.port)
            }
        }

        if (httpHostProxy != null || httpHostsProxy != null) {
            httpClientBuilder.setRoutePlanner(SystemRoutePlanner(httpHostProxy, httpHostsProxy, nonProxyHosts.split(",")))
        }

        if (useSystemProxy.useAuthentication) {
            val userName=useSystemProxy.userName
            val encryptedPassword=useSystemProxy.encryptedPassword
            configureProxyAuthentication(httpClientBuilder, userName, encryptedPassword, listOfNotNull(httpHostsProxy, httpHostProxy))
        }

        return httpClientBuilder
    }

    private fun configureProxyAuthentication(
        httpClientBuilder: HttpClientBuilder,
        userName: String,
        encryptedPassword: String,
        proxy: List<HttpHost>
    ) {
        // Sends "Basic" credentials up front on requests routed through a proxy without a tunnel,
        // e.g. "u:p" becomes "Basic dTpw". The credentials provider below also answers proxy
        // challenges from the listed hosts.
        val credentials = Base64.getEncoder().encodeToString("$userName:$encryptedPassword".toByteArray())
        httpClientBuilder.addRequestInterceptorLast(HttpRequestInterceptor { request, _, context ->
            val route = HttpClientContext.adapt(context).httpRoute
            if (route != null && route.proxyHost != null && !route.isTunnelled) {
                request.setHeader(BasicHeader("Proxy-Authorization", "Basic $credentials"))
            }
        })

        // The same user and password are stored once for each host's AuthScope. With an empty host
        // list the provider holds no entries, so proxy challenges get no answer from it.
        val credentialsProvider = BasicCredentialsProvider().apply {
            proxy.forEach {
                setCredentials(AuthScope(it), UsernamePasswordCredentials(userName, encryptedPassword.toCharArray()))
            }
        }
        httpClientBuilder.setDefaultCredentialsProvider(credentialsProvider)
    }
    /**
     * Creates a new pooled connection manager and client for every request, and the caller closes
     * it after one execute, so connections are not reused across sends. The limits of 100 total
     * and 10 per route apply only within that single client. The URL passed in is used only for
     * proxy selection.
     */
    private fun initClient(
        isHis: Boolean=false,
        url: String
    ):CloseableHttpClient{
        val connectionManager = PoolingHttpClientConnectionManagerBuilder.create()
            .setSSLSocketFactory(
                SSLConnectionSocketFactory.getSocketFactory()
            )
            .build()
        connectionManager.maxTotal = 100
        connectionManager.defaultMaxPerRoute = 10
        // With timeOutCurrent at 3, a server that stops sending can hold a worker thread for up to
        // three minutes per read.
        val connConfig=ConnectionConfig.custom()
            .setConnectTimeout(timeOutCurrent, TimeUnit.MINUTES)
            .setSocketTimeout(timeOutCurrent.toInt(), TimeUnit.MINUTES)
            .build()
        val requestConfig = RequestConfig.custom()
            .setConnectionRequestTimeout(Timeout.ofMinutes(timeOutCurrent))
            .build()
        connectionManager.setDefaultConnectionConfig(connConfig)
        // The proxy-configured builder comes first, and the redirect, request, connection and
        // cookie settings are layered onto it. The shared store is set both here and in each
        // context.
        val builder=handlerProxy(url)
            .setRedirectStrategy(DefaultRedirectStrategy.INSTANCE)
            .setDefaultRequestConfig(requestConfig)
            .setConnectionManager(connectionManager)
            .setDefaultCookieStore(cookieStore)
        // History sends get a different retry strategy class; this is the only difference between
        // the two kinds of client.
        if(isHis){
            builder.setRetryStrategy(CustomHttpRequestRetryStrategyHistory())
        }else{
            builder.setRetryStrategy(CustomHttpRequestRetryStrategy())
        }
        return builder.build()
    }

    /**
     * The URL check runs on the caller's thread, so a bad URL raises an alert without taking a
     * worker. On a worker, a GETTING TreeNodeSend is stored under the node id before the start
     * event is published and the request runs; it replaces any earlier entry for that node. This
     * method publishes endSend only when an exception escapes, and the early returns happen before
     * startSend, so they publish nothing.
     */
    fun sendRequestInterface(requestData: RequestData, project: Project) {
        // 验证URL
        if (!isValidUrl(requestData.url)) {
            showInvalidUrlAlert(project)
            return
        }

        // 提交请求到线程池
        executor.execute {
            try {
                // A null here or from createHttpRequest means an exception was swallowed in that
                // call. The user sees the same invalid-URL balloon, and the task ends before any
                // status is recorded.
                val currentUrl = buildRequestUrl(requestData) ?: run {
                    showInvalidUrlAlert(project)
                    return@execute
                }

                val request = createHttpRequest(requestData.type, currentUrl)?: run {
                    showInvalidUrlAlert(project)
                    return@execute
                }

                configureRequest(requestData, request)
                // The response handler receives this context, so the request data and project
                // travel in it as attributes.
                val context = HttpClientContext().apply {
                    setAttribute("requestData", requestData)
                    setAttribute("project", project)
                    setCookieStore(ApacheHttpSend.cookieStore)
                }

                val treeNodeSend = TreeNodeSend(requestData.nodeId, requestData,null, CurrentType.GETTING.type, System.currentTimeMillis())
                refreshThreadProject(project).treeNodeSend[requestData.nodeId] = treeNodeSend

                project.messageBus.syncPublisher(MessageTopic.REQUEST_STATUS).startSend()
                // use closes the client, and with it its own connection manager, once execute
                // returns or throws. The response itself is closed inside the handler after
                // processing.
                initClient(false,request.uri.toString()).use { client ->
                    client.execute(request, context) { response ->
                        CustomResponseHandler(context).handleResponse(response)
                        response.close()
                    }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
                project.messageBus.syncPublisher(MessageTopic.REQUEST_STATUS).endSend()
            }
        }
    }

    /**
     * Follows the same flow as sendRequestInterface, but the pending entry goes into
     * treeNodeSendHistory and status events go to the history topic. The client uses the history
     * retry strategy and CustomResponseHandlerHistory, and the failure event carries the node id.
     */
    fun sendRequestHistory(requestData: RequestData, project: Project) {
        // 验证URL
        if (!isValidUrl(requestData.url)) {
            showInvalidUrlAlert(project)
            return
        }

        // 提交请求到线程池
        executor.execute {
            try {
                val currentUrl = buildRequestUrl(requestData) ?: run {
                    showInvalidUrlAlert(project)
                    return@execute
                }

                val request = createHttpRequest(requestData.type, currentUrl) ?: run {
                    showInvalidUrlAlert(project)
                    return@execute
                }

                configureRequest(requestData, request)
                val context = HttpClientContext().apply {
                    setAttribute("requestData", requestData)
                    setAttribute("project", project)
                    setCookieStore(ApacheHttpSend.cookieStore)
                }

                recordRequestStatus(requestData, project)
                initClient(true,request.uri.toString()).use { client ->
                    client.execute(request, context) { response ->
                        CustomResponseHandlerHistory(context).handleResponse(response)
                        response.close()  // 确保关闭响应以释放资源

                    }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
                project.messageBus.syncPublisher(MessageTopic.REQUEST_STATUS_HISTORY).endSend(requestData.nodeId)
            }
        }
    }

    // 验证 URL 的合法性
    private fun isValidUrl(url: String): Boolean {
        try {
            val parsedUrl = URL(url)
            if (parsedUrl.protocol !in setOf("http", "https")) return false  // 协议不合法

            val host = parsedUrl.host ?: return false  // 无主机名或 IP
            if (host.isBlank()) return false
            val port = parsedUrl.port
            return port == -1 || port in 1..65535
        } catch (e: MalformedURLException) {
            return false
        }
    }

    /**
     * Shows a sticky balloon with localized text; every invalid-URL exit in both send paths uses
     * it.
     */
    private fun showInvalidUrlAlert(project: Project) {
        AccountStickyBalloon.showBalloon(project, MyBundle.message("ideaPlugin.name"), MyBundle.message("app.setting.ApacheHttpSend.urlInValid"))
    }

    fun buildRequestUrl(requestData: RequestData): String? {
        return try {
            var currentUrl = handlerPath(requestData.paths, requestData.url)
            val paramData= mutableListOf<ParamData>().apply {
                addAll(handlerParamBefore(requestData.url))
                addAll(requestData.params)
            }
            currentUrl=currentUrl.replace("?" + URL(currentUrl).query, "")
            currentUrl+=handlerParam(paramData)
            currentUrl.trim()
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * Matches the method type string, and any unlisted type falls back to GET. The constructors
     * parse the string as a URI, so an unparsable URL becomes null here.
     */
    private fun createHttpRequest(type: String, url: String): HttpUriRequestBase? {
        return try {
            when (type) {
                HttpUrlType.GET.type -> HttpGet(url)
                HttpUrlType.POST.type -> HttpPost(url)
                HttpUrlType.DELETE.type -> HttpDelete(url)
                HttpUrlType.PUT.type -> HttpPut(url)
                HttpUrlType.HEAD.type -> HttpHead(url)
                HttpUrlType.PATCH.type -> HttpPatch(url)
                HttpUrlType.OPTIONS.type -> HttpOptions(url)
                HttpUrlType.TRACE.type -> HttpTrace(url)
                else -> HttpGet(url)
            }
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * Each step runs in its own runCatching, so a failure skips only that step. Headers go on
     * before cookies because handlerCookie folds any Cookie headers from the header list into its
     * merged value. The Content-Type found among the headers is what a RAW body uses.
     */
    private fun configureRequest(requestData: RequestData, request: HttpUriRequestBase) {
        // 设置默认头部
        runCatching { defaultHeader(request) }
        // 处理头部并获取 Content-Type
        val contentType = runCatching { handlerHeader(requestData.headerDatas, request) }.getOrNull()
        // 处理Cookie
        runCatching { handlerCookie(requestData.cookies, request) }
        // 处理请求体
        runCatching { handlerBodyType(requestData.bodyData, contentType)?.let {
            request.entity = it }
        }
    }

    /**
     * Bookkeeping for history sends: stores the GETTING entry in the history map and publishes
     * startSend on the history topic.
     */
    private fun recordRequestStatus(requestData: RequestData, project: Project) {
        val treeNodeSend = TreeNodeSend(requestData.nodeId, requestData,null, CurrentType.GETTING.type, System.currentTimeMillis())
        refreshThreadProject(project).treeNodeSendHistory[requestData.nodeId] = treeNodeSend
        project.messageBus.syncPublisher(MessageTopic.REQUEST_STATUS_HISTORY).startSend()
    }

    /**
     * Replaces each "{name}" occurrence with the UTF-8 form-encoded value and turns the '+' the
     * encoder writes for spaces into %20. Trace: "/u/{id}" with id "a b/c" gives "/u/a%20b%2Fc". A
     * name with no placeholder in the path changes nothing.
     */
    private fun handlerPath(pathDatas: List<PathData>, path: String): String {
        if (pathDatas.isEmpty()) return path
        return pathDatas.fold(path) { acc, pathData ->
            acc.replace("{${pathData.name}}", URLEncoder.encode(pathData.value, StandardCharsets.UTF_8))
                .replace("+", "%20")
        }
    }

    /**
     * Turns the query of the raw URL into enabled TEXT params so they can be merged with the
     * user's params. A URL without a query, or any failure, gives an empty list.
     */
    private fun handlerParamBefore(url: String): List<ParamData> {
        return try {
            val urlParts = URL(url).query ?: return emptyList()
            // Only items with exactly one "=" are kept, so "flag" and "a=b=c" are dropped. Names
            // and values are decoded here because encodeParam encodes them again later.
            urlParts.split("&").mapNotNull { mapping ->
                val parts = mapping.split("=").map { URLDecoder.decode(it, StandardCharsets.UTF_8) }
                if (parts.size == 2) {
                    ParamData(true, parts[0], ParamType.TEXT.type,
                        ArrayFileTextConvert("text", parts[1], listOf(parts[1])))
                } else null
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            emptyList()
        }
    }

    /**
     * Keeps enabled params with non-blank names, in order, and returns "" when none remain so no
     * "?" is added. ARRAY params repeat the name, e.g. tags [x, y] gives "tags=x&tags=y"; other
     * types use the single value.
     */
    private fun handlerParam(params: List<ParamData>): String {
        val activeParams = params.filter { it.isEnabled && it.name.isNotBlank() }
        if (activeParams.isEmpty()) return ""
        return "?" + activeParams.joinToString(separator = "&") { param ->
            if (param.type == ParamType.ARRAY.type) {
                param.value.arrays.joinToString("&") { encodeParam(param.name, it) }
            } else {
                encodeParam(param.name, param.value.value)
            }
        }
    }

    private fun encodeParam(name: String, value: String): String {
        val encodedName = encodeUrlComponent(name)
        val encodedValue = encodeUrlComponent(value)
        return "$encodedName=$encodedValue"
    }

    /**
     * URLEncoder does form encoding, which turns spaces into '+'. Swapping that for %20 gives the
     * query form, e.g. "a b&c" becomes "a%20b%26c".
     */
    private fun encodeUrlComponent(value: String): String {
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20")
    }

    /**
     * Each enabled header is added rather than set, so repeated names and ARRAY values produce
     * several header lines. The Content-Type returned is the last one added, with the name
     * compared case-insensitively.
     */
    private fun handlerHeader(headerDatas: List<HeaderData>, request: HttpUriRequestBase): String? {
        var contentType: String? = null
        headerDatas.filter { it.isEnabled && it.name.isNotBlank() }.forEach { header ->
            val values = if (header.type == HeaderType.ARRAY.type) header.value.arrays else listOf(header.value.value)
            values.forEach { value ->
                request.addHeader(header.name, value)
                if (header.name.equals("Content-Type", ignoreCase = true)) contentType = value
            }
        }
        return contentType
    }

    private fun defaultHeader(request: HttpUriRequestBase) {

    }
    /**
     * Joins any Cookie headers already on the request (from handlerHeader) with "; ", removes them
     * and sets one merged header, with those first and the cookie list after. Trace: header "a=1"
     * plus cookie b with values [2, 3] gives "a=1; b=2; b=3". With nothing on either side, no
     * Cookie header is set.
     */
    private fun handlerCookie(cookiesDatas: List<CookiesData>, request: HttpUriRequestBase) {
        val existingCookies = request.getHeaders("Cookie").joinToString("; ") { it.value }
        request.removeHeaders("Cookie")
        val newCookies = cookiesDatas.filter { it.isEnabled && it.name.isNotBlank() }.flatMap { cookieData ->
            if (cookieData.type == CookiesType.ARRAY.type) {
                cookieData.value.arrays.map { "${cookieData.name}=$it" }
            } else {
                listOf("${cookieData.name}=${cookieData.value.value}")
            }
        }
        val mergedCookies = when {
            existingCookies.isEmpty() && newCookies.isEmpty() -> null
            existingCookies.isEmpty() -> newCookies.joinToString("; ")
            newCookies.isEmpty() -> existingCookies
            else -> "$existingCookies; ${newCookies.joinToString("; ")}"
        }
        mergedCookies?.let {
            request.setHeader("Cookie", it)
        }
    }

    /**
     * JSON and XML bodies use fixed content types and ignore any Content-Type header. RAW parses
     * that header and falls back to UTF-8 text/plain when it is absent; if parsing throws,
     * configureRequest catches it and no body is set. NONE and unknown body types send no entity.
     */
    private fun handlerBodyType(bodyData: BodyData, contentType: String?): HttpEntity? {
        return when (bodyData.bodyType) {
            BodyType.NONE.doc -> null
            BodyType.JSON.doc -> StringEntity(bodyData.jsonData.data, ContentType.APPLICATION_JSON)
            BodyType.XML.doc -> StringEntity(bodyData.xmlData.data, ContentType.APPLICATION_XML)
            BodyType.RAW.doc -> StringEntity(bodyData.rawData.data,
                contentType?.let { ContentType.parse(it) } ?: ContentType.create("text/plain", StandardCharsets.UTF_8))
            BodyType.FORM_DATA.doc -> handlerFormData(bodyData.formDatas)
            BodyType.WWW_FORM_URLENCODED.doc -> handlerWwwFormData(bodyData.wwwFormDatas)
            BodyType.BINARY.doc -> handlerBinary(bodyData.binaryData)
            else -> null
        }
    }

    /**
     * Enabled, named entries become parts in list order: FILE entries attach each existing file,
     * ARRAY entries add one text part per value, and every other entry adds a single UTF-8 text
     * part. Any exception drops the whole body and returns null.
     */
    private fun handlerFormData(formData: List<FormData>): HttpEntity? {
        return runCatching {
            val form = MultipartEntityBuilder.create().setCharset(StandardCharsets.UTF_8)
            formData.filter { it.isEnabled && it.name.isNotBlank() }.forEach { data ->
                when {
                    data.type == FormDataType.FILE.type -> handleFileData(data, form)
                    data.type == FormDataType.ARRAY.type -> handleArrayData(data, form)
                    else -> handleTextData(data, form)
                }
            }
            form.build()
        }.getOrElse { it.printStackTrace(); null }
    }

    private fun handleFileData(data: FormData, form: MultipartEntityBuilder) {
        data.value.files.forEach { filePath ->
            val file = File(filePath.replace("file://", ""))
            if (file.exists()) {
                form.addBinaryBody(encodeName(data.name), file, ContentType.DEFAULT_BINARY, encodeName(file.name))
            }
        }
    }

    private fun handleArrayData(data: FormData, form: MultipartEntityBuilder) {
        data.value.arrays.forEach { form.addTextBody(encodeName(data.name), it, ContentType.create("text/plain", StandardCharsets.UTF_8)) }
    }

    private fun handleTextData(data: FormData, form: MultipartEntityBuilder) {
        form.addPart(
            encodeName(data.name),
            StringBody(data.value.value, ContentType.create("text/plain", StandardCharsets.UTF_8))
        )
    }

    /**
     * Reinterprets the UTF-8 bytes as ISO-8859-1 characters, one character per byte, so "é"
     * becomes a two-character string. A writer that emits names as ISO-8859-1 then puts the
     * original UTF-8 bytes on the wire.
     */
    private fun encodeName(name: String): String {
        return String(name.toByteArray(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1)
    }

    /**
     * Enabled, named entries become name=value pairs, with ARRAY entries repeated once per value.
     * The pairs are joined with '&' and encoded like query components. With no pairs, or on
     * failure, it returns null, so no body is sent.
     */
    private fun handlerWwwFormData(formData: List<WwwFormData>): HttpEntity? {
        return runCatching {
            val formParams = formData.filter { it.isEnabled && it.name.isNotBlank() }
                .flatMap { data ->
                    if (data.type == FormDataType.ARRAY.type) {
                        data.value.arrays.map { data.name to it }
                    } else {
                        listOf(data.name to data.value.value)
                    }
                }
            if (formParams.isNotEmpty()) {
                val encodedParams = formParams.joinToString("&") { (key, value) ->
                    "${encodeUrlComponent(key)}=${encodeUrlComponent(value)}"
                }
                StringEntity(encodedParams, ContentType.create("application/x-www-form-urlencoded", StandardCharsets.UTF_8))
            } else {
                null
            }
        }.getOrElse {
            it.printStackTrace()
            null
        }
    }

    private fun handlerBinary(binaryData: BinaryData): HttpEntity? {
        return runCatching {
            val file = File(binaryData.data.replace("file://", ""))
            if (file.exists()) ByteArrayEntity(file.readBytes(), ContentType.APPLICATION_OCTET_STREAM) else null
        }.getOrElse { it.printStackTrace(); null }
    }
}
