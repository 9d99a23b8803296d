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
    // Any parse or format failure returns the input unchanged, so non-JSON bodies pass through.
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
    try {
        val factory = DocumentBuilderFactory.newInstance()
        factory.isIgnoringElementContentWhitespace = true
        factory.isIgnoringComments = true
        // 禁止解析外部实体
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false)
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
        // Without this the non-validating parser may still fetch a referenced external DTD.
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
        factory.isXIncludeAware = false
        factory.isExpandEntityReferences = false
        val builder = factory.newDocumentBuilder()
        // byteInputStream encodes as UTF-8; on any parse error the original text is returned.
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
    try {
        val doc = Jsoup.parse(htmlString)
        doc.outputSettings().prettyPrint(true)
        return doc.outerHtml()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return htmlString
}

fun documentToString(document: org.w3c.dom.Document): String {
    val transformerFactory = TransformerFactory.newInstance()
    val transformer = transformerFactory.newTransformer().apply {
        setOutputProperty(OutputKeys.INDENT, "yes")
    }
    val writer = StringWriter().apply {
        transformer.transform(DOMSource(document), StreamResult(this))
    }
    // Indenting can leave whitespace-only lines; they collapse, e.g. "a\n  \nb" becomes "a\nb".
    return writer.toString().replace(Regex("\\n\\s*\\n"), "\n")
}

fun handlerResponseCookie(response: ClassicHttpResponse): List<ResponseCookie> {
    return response.getHeaders("Set-Cookie")
        .map { header ->
            val cookieString = header.value
            parseCookieString(cookieString)
        }
}

fun handlerResponseHeader(response: ClassicHttpResponse): MutableList<ResponseHeader> {
    return response.headers.map {
        ResponseHeader(it.name, it.value)
    }.toMutableList()
}

fun parseCookieString(cookieString: String): ResponseCookie {
    val cookieAttributes = mutableMapOf<String, String>()
    val parts = cookieString.split(";\\s*".toRegex())

    // limit = 2 keeps '=' inside the value: "id=a=b; Path=/; HttpOnly" gives name id, value a=b,
    // path /, httpOnly true.
    val (name, value) = parts[0].split("=", limit = 2).let {
        it[0] to (if (it.size > 1) it[1] else "")
    }

    parts.drop(1).forEach { keyValue ->
        val (key, attrValue) = keyValue.split("=", limit = 2).let {
            // Keys are lowercased for case-insensitive lookup; flags like Secure map to "" so
            // presence checks work; repeats keep the last value.
            if (it.size == 2) it[0].lowercase() to it[1]
            else it[0].lowercase() to ""
        }
        cookieAttributes[key] = attrValue
    }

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
 * Formats tried in order: dashed day-month-year with weekday, spaced form, then yyyy/MM/dd; first
 * success wins.
 */
fun handlerTime(expires:String):String{
    try {
        // 尝试解析多种可能的日期格式
        val date = tryParseInstant1(expires)
            ?: tryParseInstant2(expires)
            ?: tryParseInstant3(expires)

        // 如果所有尝试都失败,返回原始字符串
        if (date != null) {
            // Converted to the machine's default zone, not the cookie's own.
            val zonedDateTime = ZonedDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault())
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            return zonedDateTime.format(formatter)

        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return expires
}

fun tryParseInstant1(
    dateString: String
): Date? {
    return try {
        // English locale lets weekday and month names parse under any default locale;
        // SimpleDateFormat is not thread-safe, hence one per call.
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
