package stub.server;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BackendServerTest {
    @Rule public TemporaryFolder runtime = new TemporaryFolder();
    private BackendServer server;

    private HttpResponse<String> call(String path, String token, String body) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(server.baseUrl() + path));
        if (token != null) request.header("Authorization", "Bearer " + token);
        if (body != null) request.POST(HttpRequest.BodyPublishers.ofString(body));
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    private static JsonObject json(HttpResponse<String> response) {
        return JsonParser.parseString(response.body()).getAsJsonObject();
    }

    @After public void stop() {
        server.stop();
    }

    @Test public void logsInAndReturnsTheDisplayAndItsPublications() throws Exception {
        server = BackendServer.start(0, new File("stubs/server/data"), runtime.getRoot());

        HttpResponse<String> wrong = call("v1/auth/displayLogin", null, "{\"displayId\":\"D12345\",\"pin\":\"9999\"}");
        assertEquals(401, wrong.statusCode());
        assertEquals("Invalid display ID or PIN",
                json(wrong).getAsJsonArray("errors").get(0).getAsJsonObject().get("detail").getAsString());

        JsonObject auth = json(call("v1/auth/displayLogin", null, "{\"displayId\":\"D12345\",\"pin\":\"1234\"}")).getAsJsonObject("data");
        String uuid = auth.get("displayUuid").getAsString();
        String token = auth.get("accessToken").getAsString();
        assertEquals(401, call("v2/displays/" + uuid, "unknown", null).statusCode());

        JsonObject display = json(call("v2/displays/" + uuid, token, null)).getAsJsonObject("data");
        assertEquals("D12345", display.get("displayId").getAsString());
        JsonObject publication = json(call("v2/app/publications?displayId=" + uuid + "&date=2024-05-01", token, null))
                .getAsJsonArray("data").get(0).getAsJsonObject();
        JsonObject content = publication.getAsJsonArray("publicationItems").get(0).getAsJsonObject().getAsJsonObject("playlist")
                .getAsJsonArray("playlistContents").get(2).getAsJsonObject().getAsJsonObject("content");
        assertEquals(server.baseUrl() + "files/intro-clip.mp4", content.get("src").getAsString());
        assertEquals(0, json(call("v2/app/publications?displayId=" + uuid + "&date=2099-01-01", token, null)).getAsJsonArray("data").size());
    }
}
