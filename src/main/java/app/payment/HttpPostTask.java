/*
 * Posts a string body to a URL and publishes the reply through static PayConfig fields rather than
 * the return value, which is 0 whenever execute returns. A non-empty reply lands in
 * PayConfig.netResult. An empty reply or a failed request leaves netResult null and clears
 * PayConfig.listener, the pair that waiting code polls. The session header and cookie are read
 * from PayConfig before sending, and a JSESSIONID that comes back is written there for the next
 * request. Errors outside the request itself are rethrown unchanged, so BaseTask.call reports
 * them.
 */
package app.payment;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.util.List;

import org.apache.http.HttpVersion;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import d.f.a.gateway.PayConfig;
import app.payment.util.Logger;

@SuppressWarnings("deprecation")
public class HttpPostTask extends BaseTask<Integer> {

    public String body;
    public String url;

    public HttpPostTask(TaskListener listener, String url, String body) {
        super(listener);
        this.body = body;
        this.url = url;
        silent = false;
    }

    @Override
    public Integer execute()  {
        // Cleared first so a poller waiting on netResult cannot mistake an earlier reply for this
        // one.
        PayConfig.netResult = null;
        HttpPost post = null;
        DefaultHttpClient localHttpClient = null;
        KeyStore trustStore;
        try {
            trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params,HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));
            // Each call builds its own client and connection pool, released in the finally block;
            // only PayConfig carries state between requests.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,registry);
            localHttpClient =  new DefaultHttpClient(ccm, params);
            // The connect timeout is 90000 ms (90 s); the read timeout of 1000000 ms is about 16.7
            // minutes.
            localHttpClient.getParams().setIntParameter("http.connection.timeout", 90000);
            localHttpClient.getParams().setIntParameter("http.socket.timeout", 1000000);
            localHttpClient.getParams().setIntParameter("http.socket.buffer-size", 4096);
            post = new HttpPost(url.trim());
            post.setHeader("sessionId", PayConfig.sessionId);
            post.setHeader("cookie", PayConfig.sessionCookie);
            BodyProducer producer = new BodyProducer();
            producer.content = body;
            post.setEntity(new EntityTemplate(producer));
            ResponseHandler<String> localResponseHandler = new BasicResponseHandler();
            try{
                // BasicResponseHandler throws for status codes of 300 and above, so such replies
                // take the catch below and count as failures.
                String respContent = localHttpClient.execute(post, localResponseHandler);
                Logger.d( "HttpTask respContent=[" + respContent + "]");
                if (null == respContent || respContent.equals("")) {
                    PayConfig.netResult= null;
                    PayConfig.listener = null;
                } else {
                    PayConfig.netResult = respContent;
                }
            }catch(Exception e){
                PayConfig.netResult = null;
                PayConfig.listener = null;
                e.printStackTrace();
            }
            // The cookie store is new with this client, so it holds only cookies from this
            // exchange. The first JSESSIONID found replaces the saved cookie, and if none came
            // back the old one stays.
            List<Cookie> cookies = localHttpClient.getCookieStore().getCookies();
            for(int i=0;i<cookies.size();i++){
                if("JSESSIONID".equals(cookies.get(i).getName())){
                    PayConfig.sessionCookie= "JSESSIONID=" + cookies.get(i).getValue();
                    break;
                }
            }
        } catch (Throwable t) {
            // Declaring a return type lets the call sit in a throw statement, so the compiler
            // treats this branch as ending here.
            throw sneakyThrow(t);
        } finally {
            if (localHttpClient != null) {
                localHttpClient.getConnectionManager().shutdown();
            }
        }
        return 0;
    }

    // rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    public class BodyProducer implements ContentProducer {

        public String content;

        @Override
        public void writeTo(OutputStream output) {
            try {
                DataOutputStream dos = new DataOutputStream(output);
                // getBytes with no argument encodes with the platform default charset; the content
                // charset parameter set on the client does not change these bytes.
                byte[] bytes = content.getBytes();
                dos.write(bytes);
                dos.flush();
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }
    }
}
