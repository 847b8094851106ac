// Stand-in for libpag's PAGFile (the renderer is not served). It reads a plain text file, one layer a line:
// "image <layer name>" or "text <layer name> <text>"; it keeps the texts and images it is given and renders nothing.
package org.libpag;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PAGFile {
    private final List<PAGLayer> layers = new ArrayList<>();
    private final List<PAGText> texts = new ArrayList<>();
    private final List<PAGImage> images = new ArrayList<>();

    public static PAGFile Load(AssetManager manager, String path) {
        try {
            return read(manager.open(path));
        } catch (IOException e) {
            return null;
        }
    }

    public static PAGFile Load(String path) {
        try {
            return read(new FileInputStream(path));
        } catch (IOException e) {
            return null;
        }
    }

    private static PAGFile read(InputStream in) throws IOException {
        PAGFile file = new PAGFile();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split(" ", 3);
                if (parts.length < 2) continue;
                if (parts[0].equals("image")) {
                    file.layers.add(new PAGLayer(parts[1], file.images.size()));
                    file.images.add(null);
                } else if (parts[0].equals("text")) {
                    file.layers.add(new PAGLayer(parts[1], file.texts.size()));
                    PAGText text = new PAGText();
                    text.text = parts.length > 2 ? parts[2] : "";
                    file.texts.add(text);
                }
            }
        }
        return file;
    }

    public int numImages() {
        return images.size();
    }

    public int numTexts() {
        return texts.size();
    }

    public PAGLayer[] getLayersByName(String name) {
        List<PAGLayer> found = new ArrayList<>();
        for (PAGLayer layer : layers) {
            if (layer.layerName().equals(name)) found.add(layer);
        }
        return found.toArray(new PAGLayer[0]);
    }

    /** A copy of the editable text at the index. */
    public PAGText getTextData(int index) {
        PAGText copy = new PAGText();
        copy.text = texts.get(index).text;
        return copy;
    }

    public void replaceText(int index, PAGText text) {
        texts.set(index, text);
    }

    public void replaceImage(int index, PAGImage image) {
        images.set(index, image);
    }

    /** The image put in at the index, or null while the file's own image stands. */
    public PAGImage getImage(int index) {
        return images.get(index);
    }
}
