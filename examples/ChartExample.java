import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintWriter;

import javax.imageio.ImageIO;

import tdg.ImageMap;
import tdg.Perspective;

/**
 * Loads a chart description and shows it in a window, or, given an output name, paints it into
 * that image file (PNG or GIF, by its extension) and into the GIF that the chart's HTML image map
 * shows, and writes that page beside it (out.png gives out.gif and out.html, whose map is named "out").
 *
 *   java -cp target/classes examples/ChartExample.java examples/sales.tdg [out.png]
 */
public class ChartExample
{
    public static void main(String[] args) throws Exception
    {
        if (args.length < 1)
        {
            System.err.println("usage: ChartExample <description> [<output.png>]");
            System.exit(2);
        }
        Perspective perspective = new Perspective();
        try (InputStream in = new FileInputStream(args[0]))
        {
            perspective.getProperties().load(in);
        }
        perspective.setSize(640, 480);

        if (args.length > 1)
        {
            BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            perspective.paint(g);
            g.dispose();
            String szName = args[1].substring(0, args[1].lastIndexOf('.'));
            ImageIO.write(image, args[1].substring(szName.length() + 1), new File(args[1]));
            ImageIO.write(image, "gif", new File(szName + ".gif"));     // the picture the page shows
            try (PrintWriter out = new PrintWriter(szName + ".html"))
            {
                new ImageMap(perspective, perspective.getDetectiv().getDetList())
                    .sendToStream(out, new File(szName).getName(), "", true);
            }
            return;
        }
        Frame frame = new Frame(args[0]);
        frame.add(perspective);
        frame.setSize(640, 480);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { System.exit(0); }
        });
        frame.setVisible(true);
    }
}
