package com.sellenia.util.text;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a text file line by line, splitting each line into trimmed tokens at delimiter
 * characters; the escape character makes the next character part of the token.
 */
public class LineParser {

    private BufferedReader reader;
    private char escape = 0;
    private StringBuffer delimiters = new StringBuffer();

    public LineParser(File file) throws IOException {
        reader = new BufferedReader(new FileReader(file));
    }

    public void setEscapeCharacter(char c) {
        escape = c;
    }

    public void addDelimiter(char c) {
        delimiters.append(c);
    }

    /** The tokens of the next line (none for an empty line), or null at the end of the file. */
    public List nextTokenList() throws IOException {
        String line = reader.readLine();
        if (line == null) {
            reader.close();
            return null;
        }
        List tokens = new ArrayList();
        if (line.trim().length() == 0) {
            return tokens;
        }
        StringBuffer token = new StringBuffer();
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (escape != 0 && c == escape && i + 1 < line.length()) {
                token.append(line.charAt(++i));
            } else if (delimiters.indexOf(String.valueOf(c)) >= 0) {
                tokens.add(token.toString().trim());
                token.setLength(0);
            } else {
                token.append(c);
            }
        }
        tokens.add(token.toString().trim());
        return tokens;
    }

    public void close() throws IOException {
        reader.close();
    }
}
