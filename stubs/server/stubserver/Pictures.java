/*
 * Pictures and videos of the stub server (StubServer): plain placeholder pictures of effects and Graph
 * photos, text banners drawn from the posted text and style (java.awt, headless), and videos made from an
 * uploaded picture with Debian's ffmpeg.
 */
package stubserver;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

final class Pictures {

    private Pictures() {
    }

    /** A colour of its own for each name. */
    static Color colorOf(String name) {
        return Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.6f, 0.8f);
    }

    /** An effect's picture: a frame in its category's colour with its title; a template is see-through inside. */
    static BufferedImage effect(String title, String category, int size, boolean template) {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = graphics(img);
        int border = size / 8;
        g.setColor(colorOf(category));
        g.fillRect(0, 0, size, size);
        g.setComposite(template ? AlphaComposite.Clear : AlphaComposite.SrcOver);
        g.setColor(new Color(0xdddddd));
        g.fillRect(border, border, size - 2 * border, size - 2 * border);
        g.setComposite(AlphaComposite.SrcOver);
        g.setColor(Color.WHITE);
        g.drawRect(border - 2, border - 2, size - 2 * border + 3, size - 2 * border + 3);
        label(g, title, size, size - border / 3, border * 2 / 3);
        g.dispose();
        return img;
    }

    /** A Graph photo or person: a plain picture in the name's colour with the name. */
    static BufferedImage plain(String name, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = graphics(img);
        g.setColor(colorOf(name));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        label(g, name, w, h / 2 + h / 16, Math.max(8, h / 8));
        g.dispose();
        return img;
    }

    /** Draws text centred on x, its baseline at y, shrunk to fit the width. */
    static void label(Graphics2D g, String text, int width, int y, int size) {
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size));
        FontMetrics fm = g.getFontMetrics();
        while (fm.stringWidth(text) > width - 4 && g.getFont().getSize() > 6) {
            g.setFont(g.getFont().deriveFont(g.getFont().getSize2D() - 1));
            fm = g.getFontMetrics();
        }
        g.drawString(text, (width - fm.stringWidth(text)) / 2, y);
    }

    /**
     * A text banner from the posted fields: text (lines), font (an id naming a .ttf of the machine's fonts:
     * dejavu_serif_bold is DejaVuSerif-Bold.ttf), fill (fill, gradient of color to color2 in the gradient
     * direction, or a texture: dots, or stripes for any other), stroke_size and stroke_color, shadow with
     * shadow_color, shadow_offset and shadow_blur (none, small, medium, large), opacity (percent) and shape
     * (a speech bubble behind the text: round, a white ellipse; square, a white rounded box; none).
     * Colours are 6 hex digits.
     */
    static BufferedImage banner(Map<String, String> q) {
        String[] lines = q.get("text").split("\r?\n");
        Font font = new Font(Font.SANS_SERIF, Font.BOLD, 1);
        String id = q.getOrDefault("font", "").replaceAll("[^A-Za-z0-9]", "").toLowerCase();
        try (Stream<Path> files = Files.walk(Path.of(System.getProperty("stubserver.fonts", "/usr/share/fonts")))) {
            Path file = files.filter(f -> f.toString().endsWith(".ttf") && !id.isEmpty() && f.getFileName().toString()
                    .replaceAll("\\.ttf$|[^A-Za-z0-9]", "").toLowerCase().equals(id)).findFirst().orElse(null);
            if (file != null)
                font = Font.createFont(Font.TRUETYPE_FONT, file.toFile());
        } catch (Exception e) {
            // no fonts folder or an unreadable font file: the plain font stays
        }
        font = font.deriveFont(64f);
        int stroke = StubServer.num(q.getOrDefault("stroke_size", "0"));
        boolean shadow = "true".equals(q.get("shadow"));
        int offset = shadow ? step(q.get("shadow_offset"), 2) : 0;
        int blur = shadow ? step(q.get("shadow_blur"), 1) : 0;
        int pad = 16 + stroke + offset + blur + ("round".equals(q.get("shape")) ? 48 : 0);

        Graphics2D m = graphics(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
        FontMetrics fm = m.getFontMetrics(font);
        int w = 1 + Arrays.stream(lines).mapToInt(fm::stringWidth).max().orElse(1) + 2 * pad;
        int h = lines.length * fm.getHeight() + 2 * pad;
        Shape[] shapes = new Shape[lines.length];
        for (int i = 0; i < lines.length; i++)
            shapes[i] = font.createGlyphVector(m.getFontRenderContext(), lines[i]).getOutline(
                    (w - fm.stringWidth(lines[i])) / 2f, pad + fm.getAscent() + i * fm.getHeight());
        m.dispose();

        BufferedImage text = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = graphics(text);
        g.setColor(Color.WHITE);
        if ("round".equals(q.get("shape")))
            g.fillOval(0, 0, w, h);
        else if ("square".equals(q.get("shape")))
            g.fillRoundRect(0, 0, w, h, h / 3, h / 3);
        if (shadow) {
            BufferedImage s = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D sg = graphics(s);
            sg.setColor(color(q.get("shadow_color"), Color.DARK_GRAY));
            sg.transform(AffineTransform.getTranslateInstance(offset, offset));
            for (Shape shape : shapes)
                sg.fill(shape);
            sg.dispose();
            int k = 2 * blur + 1;
            float[] box = new float[k * k];
            Arrays.fill(box, 1f / box.length);
            g.drawImage(new ConvolveOp(new Kernel(k, k, box), ConvolveOp.EDGE_NO_OP, null).filter(s, null), 0, 0, null);
        }
        Color c1 = color(q.get("color"), Color.WHITE), c2 = color(q.get("color2"), Color.BLACK);
        Paint fill = c1;
        if ("gradient".equals(q.get("fill")))
            fill = "horizontal".equals(q.get("gradient")) ? new GradientPaint(0, 0, c1, w, 0, c2)
                    : new GradientPaint(0, 0, c1, 0, h, c2);
        else if (!"fill".equals(q.getOrDefault("fill", "fill"))) {
            boolean dots = "dots".equals(q.get("fill"));
            BufferedImage tile = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 64; i++)
                tile.setRGB(i % 8, i / 8, (dots ? Math.hypot(i % 8 - 3.5, i / 8 - 3.5) < 2.5
                        : (i % 8 + i / 8) % 8 < 4) ? c1.getRGB() : c2.getRGB());
            fill = new TexturePaint(tile, new Rectangle(0, 0, 8, 8));
        }
        for (Shape shape : shapes) {
            if (stroke > 0) {
                g.setColor(color(q.get("stroke_color"), Color.BLACK));
                g.setStroke(new BasicStroke(2f * stroke, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                g.draw(shape);
            }
            g.setPaint(fill);
            g.fill(shape);
        }
        g.dispose();

        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        g = graphics(img);
        float opacity = StubServer.num(q.getOrDefault("opacity", "100").replace("%", "")) / 100f;
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(0f, Math.min(1f, opacity))));
        g.drawImage(text, 0, 0, null);
        g.dispose();
        return img;
    }

    /** small, medium, large as 1, 2, 4 times unit; none or anything else 0. */
    static int step(String size, int unit) {
        return unit * ("small".equals(size) ? 1 : "medium".equals(size) ? 2 : "large".equals(size) ? 4 : 0);
    }

    static Color color(String hex, Color otherwise) {
        try {
            return new Color(Integer.parseInt(hex.replace("#", ""), 16) & 0xffffff);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    static Graphics2D graphics(BufferedImage img) {
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        return g;
    }

    /** PNG or JPEG bytes (JPEG drops the alpha channel). */
    static byte[] encode(BufferedImage img, String format) throws IOException {
        if (format.equals("jpg") && img.getType() != BufferedImage.TYPE_INT_RGB) {
            BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
            rgb.createGraphics().drawImage(img, 0, 0, Color.WHITE, null);
            img = rgb;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    /** Makes a still video of the picture, fitted into w x h on the background colour (hex), with ffmpeg; an
     * online track (its id, or "" for none) is mixed in as a plain tone whose pitch comes from the id. */
    static boolean video(File picture, File out, int seconds, int w, int h, boolean h263, String background,
            String track) throws IOException, InterruptedException {
        String fit = "scale=" + w + ":" + h + ":force_original_aspect_ratio=decrease,pad=" + w + ":" + h
                + ":(ow-iw)/2:(oh-ih)/2:color=0x" + background.replace("#", "") + ",format=yuv420p";
        List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-y", "-loglevel", "error", "-loop", "1", "-i", picture.getPath()));
        if (!track.isEmpty())
            cmd.addAll(List.of("-f", "lavfi", "-i", tone(track), "-c:a", "aac"));
        cmd.addAll(List.of("-t", Integer.toString(seconds), "-r", "25", "-vf", fit,
                "-c:v", h263 ? "h263" : "libx264", out.getPath()));
        return run(cmd, out);
    }

    /** The online track with this id on its own: the same tone, a minute long, as AAC in an M4A file. */
    static boolean track(String track, File out) throws IOException, InterruptedException {
        return run(List.of("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", tone(track), "-t", "60",
                "-c:a", "aac", "-f", "mp4", out.getPath()), out);
    }

    static String tone(String track) {
        return "sine=frequency=" + (200 + Math.abs(track.hashCode()) % 800);
    }

    static boolean run(List<String> cmd, File out) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd)
                .redirectErrorStream(true).redirectOutput(new File(out.getPath() + ".log")).start();
        if (!p.waitFor(120, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            return false;
        }
        return p.exitValue() == 0 && out.length() > 0;
    }
}
