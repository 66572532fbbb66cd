/*
 * Plays a whole greeting exchange between two in-process clients. The server's default
 * subscription branches on the header class: an action gets a greeting, an endpoint request gets a
 * status, a command gets an exit code and output, and an event is printed. main sends one request
 * of each kind, waits on each future, and prints the reply's type, header field and body. It then
 * sends a one-way event.
 */
import com.ui.client.DefaultSubscribableRequestClient;
import com.ui.core.Mapper;
import com.ui.core.envelope.Envelope;
import com.ui.core.envelope.header.RequestHeader;
import com.ui.core.envelope.header.action.ActionHeader;
import com.ui.core.envelope.header.action.ErrorResponseHeader;
import com.ui.core.envelope.header.command.CommandHeader;
import com.ui.core.envelope.header.command.ExitHeader;
import com.ui.core.envelope.header.endpoint.HttpMethod;
import com.ui.core.envelope.header.endpoint.PathHeader;
import com.ui.core.envelope.header.endpoint.StatusHeader;
import com.ui.core.envelope.header.event.NamedHeader;
import com.ui.super_.dispatch.MessageRouter;
import com.ui.super_.transport.StreamTransport;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

/**
 * Two clients joined by an in-memory transport pair: the server answers an action, an endpoint
 * request and a command from what it receives, and prints the event it is sent.
 * Usage: java -cp ... examples/Greet.java [name]
 */
public class Greet {

    public static void main(String[] args) {
        String name = args.length > 0 ? args[0] : "world";
        MemoryTransport toServer = new MemoryTransport();
        MemoryTransport toClient = new MemoryTransport();
        // The links cross: the client sends through toServer, whose exchange runs the listeners
        // held on toClient, and the reverse holds for the server. Both links must be set before
        // the first send.
        toServer.peer = toClient;
        toClient.peer = toServer;
        DefaultSubscribableRequestClient client = client(toServer);
        DefaultSubscribableRequestClient server = client(toClient);

        // Requests, events, logs and failures reach the default subscription; replies do not.
        server.subscribe((Envelope<String> message) -> {
            RequestHeader header = message.header();
            if (header instanceof ActionHeader action) {
                // Error text none and code 0 go back beside the greeting, and main prints that
                // text as errorText.
                server.sendErrorText(header.id(), "none", 0, action.getAction() + ": Hello, " + message.body() + "!");
            } else if (header instanceof PathHeader path) {
                boolean found = path.getPath().startsWith("/greetings/");
                // Only the path prefix decides the status. For example, /farewells/world gets 404
                // with GET /farewells/world not found.
                server.replyText(header.id(), found ? 200 : 404, path.getMethod() + " " + path.getPath() + (found ? " found" : " not found"));
            } else if (header instanceof CommandHeader) {
                // The limit of 2 keeps spaces inside the argument, so echo hi world exits 0 with
                // output hi world, while greet world exits 127 with greet: not found.
                String[] command = message.body().split(" ", 2);
                boolean echo = command[0].equals("echo");
                server.sendExit(header.id(), echo ? 0 : 127, (echo ? command[1] : command[0] + ": not found").getBytes(StandardCharsets.UTF_8));
            } else if (header instanceof NamedHeader event) {
                System.out.println("server got event " + event.getName() + ": " + message.body());
            }
        }, String.class);

        Envelope<String> greeting = client.requestText("greet", name, String.class).join();
        // The mapper rebuilds an RPC_RESPONSE header as an ErrorResponseHeader, so the cast holds.
        // With no argument this prints RPC_RESPONSE errorText=none body=greet: Hello, world!
        System.out.println(greeting.header().type() + " errorText=" + ((ErrorResponseHeader) greeting.header()).getErrorText()
                + " body=" + greeting.body());

        for (String path : List.of("/greetings/" + name, "/farewells/" + name)) {
            Envelope<String> reply = client.requestEndpointText(HttpMethod.GET, path, "", String.class).join();
            System.out.println(reply.header().type() + " status=" + ((StatusHeader) reply.header()).getStatusCode() + " body=" + reply.body());
        }

        for (String command : List.of("echo hi " + name, "greet " + name)) {
            Envelope<byte[]> exit = client.sendCommand(command).join();
            System.out.println(exit.header().type() + " exit=" + ((ExitHeader) exit.header()).getExitCode()
                    + " output=" + new String(exit.body(), StandardCharsets.UTF_8));
        }

        // There is no join, because an event expects no reply; the server prints server got event
        // visited: world.
        client.sendNamedText("visited", name);
    }

    private static DefaultSubscribableRequestClient client(StreamTransport transport) {
        Mapper mapper = new Mapper();
        return new DefaultSubscribableRequestClient(transport, mapper, new MessageRouter(transport, mapper));
    }

    /** Hands each message to the other side's listeners before exchange returns. */
    static class MemoryTransport implements StreamTransport {
        private final List<Consumer<byte[]>> listeners = new ArrayList<>();
        private MemoryTransport peer;

        @Override
        public Optional<byte[]> exchange(byte[] data) {
            peer.listeners.forEach(listener -> listener.accept(data));
            // exchange itself returns nothing, so replies only ever arrive through the peer's
            // listeners.
            return Optional.empty();
        }

        @Override
        public void onReceive(Consumer<byte[]> listener) {
            listeners.add(listener);
        }
    }
}
