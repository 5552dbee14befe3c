package standin.backend;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Backend stand-in: the catalog the server answers from, read from the data files in
 * stubs/standin/backend/catalog (catalog.xml, config.properties and the media files they name).
 */
public final class Catalog {

    /** One clip of catalog.xml. */
    public static final class Clip {
        public String id, title, tver, partner, keywords, color, media;
        public int duration;
        public boolean download, adult;

        boolean matches(String[] words) {
            String text = (id + " " + title + " " + keywords).toLowerCase(Locale.ROOT);
            for (String w : words) {
                if (!w.isEmpty() && !text.contains(w)) {
                    return false;
                }
            }
            return true;
        }
    }

    /** A playlist: a home feed row and a category page. */
    public static final class Playlist {
        public String id, name;
        public final List<Clip> clips = new ArrayList<Clip>();
    }

    /** One plain ad, by the adtype of the ad request. */
    public static final class Ad {
        public String type, title, image, media;
        public int duration;
    }

    final File dir;
    final Map<String, Clip> clips = new LinkedHashMap<String, Clip>();
    final Map<String, Playlist> playlists = new LinkedHashMap<String, Playlist>();
    final Map<String, Ad> ads = new LinkedHashMap<String, Ad>();
    final Map<String, String[]> pages = new LinkedHashMap<String, String[]>();
    final Map<String, String> config = new LinkedHashMap<String, String>();

    public Catalog(File dir) throws IOException {
        this.dir = dir;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            Document doc = f.newDocumentBuilder().parse(new File(dir, "catalog.xml"));
            NodeList nl = doc.getElementsByTagName("clip");
            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);
                Clip c = new Clip();
                c.id = e.getAttribute("id");
                c.title = e.getAttribute("title");
                c.tver = e.getAttribute("tver");
                c.partner = e.getAttribute("partner");
                c.keywords = e.getAttribute("keywords");
                c.color = e.getAttribute("color");
                c.media = e.getAttribute("media");
                c.duration = Integer.parseInt(e.getAttribute("duration"));
                c.download = Boolean.parseBoolean(e.getAttribute("download"));
                c.adult = Boolean.parseBoolean(e.getAttribute("adult"));
                clips.put(c.id, c);
            }
            nl = doc.getElementsByTagName("playlist");
            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);
                Playlist p = new Playlist();
                p.id = e.getAttribute("id");
                p.name = e.getAttribute("name");
                for (String cid : e.getTextContent().trim().split("\\s+")) {
                    Clip c = clips.get(cid);
                    if (c == null) {
                        throw new IOException("playlist " + p.id + " names unknown clip " + cid);
                    }
                    p.clips.add(c);
                }
                playlists.put(p.id, p);
            }
            nl = doc.getElementsByTagName("ad");
            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);
                Ad a = new Ad();
                a.type = e.getAttribute("type");
                a.title = e.getAttribute("title");
                a.image = e.getAttribute("image");
                a.media = e.getAttribute("media");
                a.duration = e.hasAttribute("duration") ? Integer.parseInt(e.getAttribute("duration")) : 0;
                ads.put(a.type, a);
            }
            nl = doc.getElementsByTagName("page");
            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);
                pages.put(e.getAttribute("name"),
                        new String[] { e.getAttribute("title"), e.getTextContent().trim() });
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("catalog.xml: " + e.getMessage(), e);
        }
        for (String line : Files.readAllLines(new File(dir, "config.properties").toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            int eq = line.indexOf('=');
            if (line.isEmpty() || line.startsWith("#") || eq < 0) {
                continue;
            }
            config.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
        }
    }

    /** The catalog folder: the system property standin.catalog, else the one in stubs/. */
    public static File defaultDir() {
        String p = System.getProperty("standin.catalog");
        return new File(p != null ? p : "stubs/standin/backend/catalog");
    }

    public Clip clip(String id) {
        return id == null ? null : clips.get(id);
    }

    /** Takes a clip down: its playlists still list it, but the server no longer knows it. */
    public void withdraw(String id) {
        clips.remove(id);
    }

    public Playlist playlist(String id) {
        return id == null ? null : playlists.get(id);
    }

    /** Clips whose id, title or keywords hold every word of the text (case ignored). */
    public List<Clip> search(String text, boolean withAdult) {
        List<Clip> found = new ArrayList<Clip>();
        String[] words = text.toLowerCase(Locale.ROOT).trim().split("\\s+");
        if (text.trim().isEmpty()) {
            return found;
        }
        for (Clip c : clips.values()) {
            if ((withAdult || !c.adult) && c.matches(words)) {
                found.add(c);
            }
        }
        return found;
    }

    /** Terms for suggestions: titles and keywords that start with the typed text. */
    public List<String> terms(String typed) {
        String t = typed == null ? "" : typed.toLowerCase(Locale.ROOT).trim();
        List<String> out = new ArrayList<String>();
        for (Clip c : clips.values()) {
            if (c.adult) {
                continue;
            }
            List<String> candidates = new ArrayList<String>();
            candidates.add(c.title);
            for (String k : c.keywords.split("\\s+")) {
                candidates.add(k);
            }
            for (String cand : candidates) {
                String low = cand.toLowerCase(Locale.ROOT);
                if ((t.isEmpty() || low.startsWith(t)) && !out.contains(cand)) {
                    out.add(cand);
                }
            }
        }
        return out;
    }

    public byte[] file(String name) throws IOException {
        File f = new File(dir, name);
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !f.isFile()) {
            return null;
        }
        return Files.readAllBytes(f.toPath());
    }
}
