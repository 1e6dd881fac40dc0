package example;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/** Starts the game with one player and reads one line a command from standard input until EOF, then stops the server. */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws IOException {
        Game game = new Game(System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            System.out.println("> " + line);
            game.run(line);
        }
        game.stop();
    }
}
