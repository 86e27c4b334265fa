// Stand-in for the news (ad) server: on localhost:8765 it serves /news/N.png, a picture made from N,
// and /news/N.txt, a UTF-8 text whose first line is N's headline and whose rest is its detail, for N from 0 to 30.
package news;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

public class NewsServer
{
  public static void main(String[] args) throws IOException
  {
    start();
  }

  public static HttpServer start() throws IOException
  {
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
    server.createContext("/news/", NewsServer::answer);
    server.start();
    return server;
  }

  private static void answer(HttpExchange exchange) throws IOException
  {
    String name = exchange.getRequestURI().getPath().substring("/news/".length());
    byte[] body = null;
    try {
      int index = Integer.parseInt(name.substring(0, name.indexOf('.')));
      if (index >= 0 && index <= 30) {
        if (name.endsWith(".png"))
          body = picture(index);
        else if (name.endsWith(".txt"))
          body = ("News " + index + " – the front moves\nDetail of news " + index + ": the wind turns.").getBytes("UTF-8");
      }
    } catch (RuntimeException e) {
    }
    exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
    if (body != null) {
      OutputStream out = exchange.getResponseBody();
      out.write(body);
      out.close();
    }
    exchange.close();
  }

  // A band of the index's hue, with a bar as long as the index.
  private static byte[] picture(int index) throws IOException
  {
    BufferedImage image = new BufferedImage(64, 24, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setColor(Color.getHSBColor(index / 31f, 0.6f, 0.9f));
    g.fillRect(0, 0, 64, 24);
    g.setColor(Color.BLACK);
    g.fillRect(2, 10, 2 * index, 4);
    g.dispose();
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(image, "png", png);
    return png.toByteArray();
  }
}
