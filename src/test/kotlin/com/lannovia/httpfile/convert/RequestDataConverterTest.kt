/*
 * Tests that RequestDataConverter turns a RequestData into .http text, and that exportFile writes
 * that text to a file. The helpers build one fixed POST request and vary only its body and any
 * extra headers. So every expected string starts with the same head: the request line with the
 * path variable filled in and the query encoded, then X-Token, then Cookie. The tests also cover
 * the Content-Type picked for each body kind, a user Content-Type header taking over, the
 * multipart boundary and Java serialization of the request data.
 */
package com.lannovia.httpfile.convert

import com.lannovia.idea.fastRequest.data.request.ArrayFileTextConvert
import com.lannovia.idea.fastRequest.data.request.BinaryData
import com.lannovia.idea.fastRequest.data.request.BodyData
import com.lannovia.idea.fastRequest.data.request.BodyType
import com.lannovia.idea.fastRequest.data.request.CookiesData
import com.lannovia.idea.fastRequest.data.request.FormData
import com.lannovia.idea.fastRequest.data.request.HeaderData
import com.lannovia.idea.fastRequest.data.request.JsonData
import com.lannovia.idea.fastRequest.data.request.ParamData
import com.lannovia.idea.fastRequest.data.request.PathData
import com.lannovia.idea.fastRequest.data.request.RawData
import com.lannovia.idea.fastRequest.data.request.RequestData
import com.lannovia.idea.fastRequest.data.request.WwwFormData
import com.lannovia.idea.fastRequest.data.request.XmlData
import com.lannovia.httpfile.data.FormBody
import com.lannovia.httpfile.data.HttpFile
import com.lannovia.httpfile.data.TextFormField
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.ObjectOutputStream

// A request saved as a .http file.
class RequestDataConverterTest {
    /**
     * Wraps plain text as the value of an ArrayFileTextConvert, the form that params, cookies,
     * headers and form fields take for their values.
     */
    private fun v(value: String) = ArrayFileTextConvert(value = value)

    /**
     * Fills every body kind at once, but the tests expect only the kind named by type to reach the
     * output. The type is stored through its doc value.
     */
    private fun body(type: BodyType, form: List<FormData> = listOf(), www: List<WwwFormData> = listOf(),
                     json: String = "", xml: String = "", raw: String = "", binary: String = "") =
        BodyData(type.doc, form.toMutableList(), www.toMutableList(), JsonData(json), XmlData(xml), RawData(raw), BinaryData(binary))

    /**
     * Of the three params, only q appears in the expected URLs, as q=a%20b; the disabled "off"
     * param and the one with an empty name are left out. The {id} path variable becomes 7.
     */
    private fun request(bodyData: BodyData, headers: List<HeaderData> = listOf()) =
        RequestData("1", "POST", "http://localhost:8080/users/{id}",
            params = listOf(ParamData(name = "q", value = v("a b")), ParamData(isEnabled = false, name = "off"), ParamData(name = "")),
            paths = listOf(PathData(name = "id", value = "7")),
            cookies = listOf(CookiesData(name = "sid", value = v("s1"))),
            headerDatas = listOf(HeaderData(name = "X-Token", value = v("t1"))) + headers,
            bodyData = bodyData)

    @Test
    fun exportFileWritesTheRequest(@TempDir dir: File) {
        RequestDataConverter.exportFile(request(body(BodyType.JSON, json = "{\"a\":1}")), dir.path)
        // single() also checks that exactly one file was written into the empty temp directory.
        val file = dir.listFiles()!!.single()
        assert(file.name.matches(Regex("http_request_\\d+\\.http")))
        // Expected order: request line, headers, Cookie, the Content-Type derived from the JSON
        // body, a blank line, then the body text with no trailing newline.
        assertEquals("POST http://localhost:8080/users/7?q=a%20b\nX-Token: t1\nCookie: sid=s1\n" +
                "Content-Type: application/json; charset=UTF-8\n\n{\"a\":1}", file.readText())
    }

    @Test
    fun eachBodyKindGivesItsContentTypeAndText() {
        val head = "POST http://localhost:8080/users/7?q=a%20b\nX-Token: t1\nCookie: sid=s1\n"
        val cases = mapOf(
            body(BodyType.NONE) to "",
            body(BodyType.FORM_DATA, form = listOf(FormData(name = "t", value = v("v")),
                FormData(name = "f", type = "file", value = ArrayFileTextConvert(files = mutableListOf("file:///tmp/a.png"))),
                FormData(isEnabled = false, name = "off"))) to
                "Content-Type: multipart/form-data; boundary=WebAppBoundary\n\n--WebAppBoundary\n" +
                "Content-Disposition: form-data; name=\"t\"\n\nv\n--WebAppBoundary\n" +
                "Content-Disposition: form-data; name=\"f\"; filename=\"a.png\"\n\n< /tmp/a.png\n--WebAppBoundary--\n",
            body(BodyType.WWW_FORM_URLENCODED, www = listOf(WwwFormData(name = "k", value = v("a&b c")), WwwFormData(name = "n", value = v("1")))) to
                "Content-Type: application/x-www-form-urlencoded; charset=UTF-8\n\nk=a%26b%20c&n=1",
            body(BodyType.XML, xml = "<a/>") to "Content-Type: application/xml; charset=UTF-8\n\n<a/>",
            body(BodyType.RAW, raw = "hi") to "Content-Type: text/plain; charset=UTF-8\n\nhi",
            body(BodyType.BINARY, binary = "file:///tmp/b.bin") to "Content-Type: application/octet-stream\n\n< /tmp/b.bin",
        )
        cases.forEach { (bodyData, expected) ->
            assertEquals(head + expected, RequestDataConverter.convert(request(bodyData)).generateContent())
        }
    }

    @Test
    fun userContentTypeHeaderWinsOverTheBodyType() {
        // The extra Content-Type header is listed after X-Token but is expected after Cookie. It
        // replaces the JSON content type rather than adding a second line.
        val text = RequestDataConverter.convert(
            request(body(BodyType.JSON, json = "[]"), listOf(HeaderData(name = "Content-Type", value = v("text/csv"))))
        ).generateContent()
        assertEquals("POST http://localhost:8080/users/7?q=a%20b\nX-Token: t1\nCookie: sid=s1\nContent-Type: text/csv\n\n[]", text)
    }

    @Test
    fun formContentTypeNamesTheBodysOwnBoundary() {
        // Builds the HttpFile directly with boundary "B1", so the header and the part delimiters
        // must both use the body's own boundary, not WebAppBoundary.
        val text = HttpFile("POST", "http://localhost:8080/up", body = FormBody(listOf(TextFormField("t", "v")), "B1")).generateContent()
        assertEquals("POST http://localhost:8080/up\nContent-Type: multipart/form-data; boundary=B1\n\n" +
                "--B1\nContent-Disposition: form-data; name=\"t\"\n\nv\n--B1--\n", text)
    }

    @Test
    fun aRequestWithEveryBodyKindJavaSerializes() {
        // There are no assertions: the test passes only if writeObject throws no exception for an
        // empty request or for one with several body kinds filled.
        ObjectOutputStream(ByteArrayOutputStream()).writeObject(RequestData.emptyRequestData("1", null))
        ObjectOutputStream(ByteArrayOutputStream()).writeObject(request(body(BodyType.RAW, xml = "<a/>", raw = "hi", binary = "b")))
    }
}
