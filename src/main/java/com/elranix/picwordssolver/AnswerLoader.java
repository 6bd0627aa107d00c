package com.elranix.picwordssolver;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class AnswerLoader {

    /**
     * Reads the answers shipped in assets/answers.txt, a line a level: the key
     * (#locale#a$b$c), a tab, the level's words joined by ", ".
     */
    @SuppressWarnings("unchecked")
    public static HashMap<String, String>[] load(Context context) {
        final HashMap<String, String> map = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("answers.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                final String[] parts = line.split("\t", 2);
                if (parts.length == 2) map.put(parts[0], parts[1]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new HashMap[]{map};
    }
}
