/*
 * Exercises BackendServer through real HttpURLConnection calls. startForApp sets the JVM HTTP
 * proxy to the local server, so any host name or fixed IP in a URL reaches it. startServer adds
 * pipe-separated route lines naming a path, an action, a record store, a reply key, a result
 * field, the listed fields and an option such as page=2. Each test clears the records first; call
 * and text require a 200 JSON reply. The tests cover saving, filtered and paged lists, delete and
 * update, account codes, the SMS reply format and proxy routing.
 */
package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The stand-in's rules, through HTTP, with the JVM pointed at it as the app is (startForApp). */
public class BackendServerTest {
    /**
     * Base for the note routes. The host is a placeholder that works only because of the proxy
     * setting.
     */
    private static final String NOTES = "http://www.backend.example/ea/android/";
    /**
     * Started once and shared by all tests; only its records are reset between them.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.startForApp();
        // Routes are added once in BeforeClass and survive clear. {id} in the last route matches a
        // path segment, as getStudent/7 shows.
        server.addRoutes(String.join("\n",
                "ea/android/sajax_ea_saveNote | save | note | - | result=0 | - |",
                "sajax_ea_getNoteList | list | note | notelist | result=data | title,staffid,content | page=2",
                "sajax_ea_delNote | delete | note | - | result=suc | - |",
                "elkc/api/getStudent/{id} | one | student | record | resultCode=0 | name,CountTime:0 |"));
    }

    @Before
    public void empty() {
        // Emptying the stores makes list sizes and record indexes depend only on the running test.
        server.clear();
    }

    // ---- store, list, delete

    @Test
    public void savedRecordsAreListedFilteredAndPaged() throws Exception {
        // Three notes for A and one for B. With page=2, the three A notes give pageCount 2: one
        // and two on page 1, three on page 2.
        for (String title : new String[] {"one", "two", "three"}) {
            call("POST", NOTES + "sajax_ea_saveNote.jspa", "note.title=" + title + "&note.staffid=A");
        }
        call("POST", NOTES + "sajax_ea_saveNote.jspa", "note.title=other&note.staffid=B");
        Map<String, Object> page1 = call("GET", NOTES + "sajax_ea_getNoteList.jspa?staffID=A&pageNumber=1&", null);
        assertEquals("data", page1.get("result"));
        assertEquals(2, ((Number) page1.get("pageCount")).intValue());
        List<Map<String, Object>> items = list(page1, "notelist");
        assertEquals("one", items.get(0).get("title"));
        // A listed field never saved comes back as an empty string, not missing.
        assertEquals("", items.get(0).get("content"));
        // id and addtime are filled in by the server on save.
        assertFalse(((String) items.get(0).get("id")).isEmpty());
        assertFalse(((String) items.get(0).get("addtime")).isEmpty());
        List<Map<String, Object>> items2 =
                list(call("GET", NOTES + "sajax_ea_getNoteList.jspa?staffID=A&pageNumber=2", null), "notelist");
        assertEquals(1, items2.size());
        assertEquals("three", items2.get(0).get("title"));
        // A staff with no notes still gets the list key, with zero items.
        assertEquals(0, list(call("GET", NOTES + "sajax_ea_getNoteList.jspa?staffid=C", null), "notelist").size());
    }

    @Test
    public void unencodedQueryValuesAreReadAsSent() throws Exception {
        // Saves without the note. prefix, which the server accepts as well.
        call("POST", NOTES + "sajax_ea_saveNote.jspa", "title=" + enc("会议 纪要 第一") + "&staffid=A");
        call("POST", NOTES + "sajax_ea_saveNote.jspa", "title=" + enc("纪要") + "&staffid=A");
        // as ApiRequester builds it: raw space and raw UTF-8 in the request line
        List<Map<String, Object>> found =
                list(call("GET", NOTES + "sajax_ea_getNoteList.jspa?parameter=纪要 第&staffid=A&", null), "notelist");
        assertEquals(1, found.size());
        assertEquals("会议 纪要 第一", found.get(0).get("title"));
    }

    @Test
    public void deleteRemovesByIdAndSaveWithIdUpdates() throws Exception {
        call("POST", NOTES + "sajax_ea_saveNote.jspa", "title=keep");
        call("POST", NOTES + "sajax_ea_saveNote.jspa", "title=drop");
        // Records come back in save order: index 1 is drop and index 0 is keep.
        String dropId = server.records("note").get(1).get("id");
        String keepKey = server.records("note").get(0).get("key");
        assertEquals("suc", call("GET", NOTES + "sajax_ea_delNote.jspa?note.id=" + dropId, null).get("result"));
        // Saving with an existing note.key replaces that record instead of adding one, so one
        // record is left.
        call("POST", NOTES + "sajax_ea_saveNote.jspa", "note.key=" + keepKey + "&note.title=kept");
        List<Map<String, String>> left = server.records("note");
        assertEquals(1, left.size());
        assertEquals("kept", left.get(0).get("title"));
    }

    // ---- accounts

    @Test
    public void loginChecksRegisteredAccounts() throws Exception {
        // The double slash in the path still reaches the register route.
        String reg = "http://www.mall-service.example//ea/android/sajax_ea_wfjRegister.jspa";
        String login = "http://www.server.example/ea/android/sajax_ea_wfjLogin.jspa";
        String form = "user=13800000001&password=secret&pid=&staffname=" + enc("张三");
        assertEquals("0", call("POST", reg, form).get("returnCode"));
        // Registering the same form again gives code 6 instead of 0.
        assertEquals("6", call("POST", reg, form).get("returnCode"));

        Map<String, Object> ok = call("POST", login, "user=13800000001&password=secret");
        assertEquals("0", ok.get("returnCode"));
        assertEquals("张三", ok.get("userName"));
        assertEquals("7", ok.get("cusType"));
        assertEquals("13800000001", ok.get("account"));
        assertFalse(((String) ok.get("staffid")).isEmpty());
        // Login replies carry these keys even when the account never set them.
        for (String f : "state,paymentCode,companyid,pid,headImage,cusTypeName,sccId,password,ccompanyid,huiyuan".split(",")) {
            assertTrue(f, ok.containsKey(f));
        }
        // Code 1 marks an unknown user and code 2 a wrong password.
        assertEquals("1", call("POST", login, "user=13900000000&password=secret").get("returnCode"));
        assertEquals("2", call("POST", login, "user=13800000001&password=wrong").get("returnCode"));

        String portal = "http://www.portal.example/ea/android/";
        // The phone number goes in the pahe field, and the new password works at once for login.
        assertEquals("0", call("POST", portal + "sajax_ea_updatepwd.jspa", "pahe=13800000001&password=newpw").get("result"));
        assertEquals("0", call("POST", login, "user=13800000001&password=newpw").get("returnCode"));
        assertEquals("1", call("POST", "http://www.mall-service.example/ea/android/sajax_ea_isExistab.jspa",
                "abphone=13800000001").get("return"));

        String erp = "http://www.backend.example/ea/android/sajax_ea_login.jspa";
        String erpForm = "companyIdentifier=acme&user=13800000001&password=newpw";
        // The company login gives 1 until the company is known, 0 once it has been put, and 3 for
        // a wrong password.
        assertEquals("1", call("POST", erp, erpForm).get("result"));
        // The body starts with {, so connect sends it as application/json.
        call("POST", "http://www.backend.example/__standin/put/company", "{\"companyIdentifier\":\"acme\",\"companyName\":\"Acme\"}");
        Map<String, Object> erpOk = call("POST", erp, erpForm);
        assertEquals("0", erpOk.get("result"));
        assertEquals("Acme", ((Map<?, ?>) erpOk.get("account")).get("companyName"));
        assertEquals("3", call("POST", erp, erpForm.replace("newpw", "x")).get("result"));
    }

    @Test
    public void smsCodeReplyIsAJsonStringLiteral() throws Exception {
        String raw = text("POST", "http://www.mall-service.example/ea/android/sajax_ea_getduanxin.jspa", "pahe=1&yanz=12345");
        String obj = raw.replace("\\", "");
        // The reply is a JSON string holding an escaped object. Removing the backslashes and the
        // outer quotes leaves the object text.
        assertEquals("{\"return\":\"0\"}", obj.substring(1, obj.length() - 1)); // as RegisterActivity reads it
        assertEquals("12345", server.records("sms").get(0).get("yanz"));
    }

    // ---- the proxy setting

    @Test
    public void placeholderHostsAndFixedIpsReachTheStandIn() throws Exception {
        assertEquals("127.0.0.1", System.getProperty("http.proxyHost"));
        call("POST", "http://www.backend.example/__standin/put/student", "id=7&name=" + enc("李四") + "&CountTime=12");
        Map<String, Object> reply = call("GET", "http://203.0.113.10/elkc/api/getStudent/7", null);
        assertEquals("0", reply.get("resultCode"));
        assertEquals("李四", ((Map<?, ?>) reply.get("record")).get("name"));
        assertEquals("12", ((Map<?, ?>) reply.get("record")).get("CountTime"));
        // connect is used directly because text would fail on any status but 200.
        assertEquals(404, connect("GET", "http://203.0.113.10:8080/no/such/path.jspa", null).getResponseCode());
    }

    // ---- helpers

    private static String enc(String s) {
        // Form encoding with UTF-8; a space becomes +.
        return java.net.URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> reply, String key) {
        return (List<Map<String, Object>>) reply.get(key);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> call(String method, String url, String body) throws IOException {
        // Json.parse must yield an object; the SMS reply is a string literal, so that test reads
        // it with text.
        return (Map<String, Object>) Json.parse(text(method, url, body));
    }

    private static String text(String method, String url, String body) throws IOException {
        HttpURLConnection c = connect(method, url, body);
        // The URL is the failure message, so a wrong route names itself.
        assertEquals(url, 200, c.getResponseCode());
        // The content type must equal BackendServer.JSON exactly, charset included if it has one.
        assertEquals(BackendServer.JSON, c.getContentType());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static HttpURLConnection connect(String method, String url, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Short timeouts make an unreachable server fail fast instead of hanging the test.
        c.setConnectTimeout(3000);
        c.setReadTimeout(5000);
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            // The content type is chosen from the body's first character: { for JSON, anything
            // else for a UTF-8 form.
            c.setRequestProperty("Content-Type", body.startsWith("{")
                    ? "application/json" : "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return c;
    }
}
