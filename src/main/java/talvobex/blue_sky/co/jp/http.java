/*
 * Fetches a URL's body as bytes and turns comma-separated numeric text into an int grid.
 * getByteArrayFromURL returns the whole body, or null on any error. henkan parses such text and
 * uses -99 as a row break.
 */
package talvobex.blue_sky.co.jp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.StringTokenizer;

public class http {

    public byte[] getByteArrayFromURL(String strUrl) {


        byte buffer[] = new byte[10240];

        HttpURLConnection con = null;
        InputStream in = null;
        ByteArrayOutputStream out = null;
        byte[] result = null;

        try {
            URL url = new URL(strUrl);
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            con.connect();

            in = con.getInputStream();
            out = new ByteArrayOutputStream();

            while (true) {
                // Reads up to 10240 bytes at a time until read reports the end of the stream.
                int size = in.read(buffer);
                if (size <= 0)
                    break;
                out.write(buffer, 0, size);
            }

            result = out.toByteArray();

        } catch (Exception e) {
            result = null;
        } finally {
            try {
                if (con != null) {
                    con.disconnect();
                }
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public int[][] henkan(byte[] input) {

        // Decoded with the platform default charset.
        String tmp = new String(input);

        int x = 0;
        int y = 0;
        int max_x = 0;
        int max_y = 0;
        String[] tmpmap = new String[100];
        String tmp_str;

        // Runs of CR and LF count as one separator, so blank lines are skipped; tmpmap holds at
        // most 100 lines.
        StringTokenizer st = new StringTokenizer(tmp, "\r\n");


        while (st.hasMoreTokens()) {

            tmp_str = st.nextToken();

            tmpmap[y] = tmp_str;

            max_y = y;


            y++;

        }

        st = new StringTokenizer(tmpmap[1], ",");

        x = 0;

        while (st.hasMoreTokens()) {

            tmp_str = st.nextToken();

            x++;

        }

        // The grid width is the token count of the second line minus one; for example, '5,6,7,-99'
        // has 4 tokens and gives width 3.
        max_x = x - 1;

        int[][] result = new int[max_y + 1][max_x];
        // Cells 2 and 3 of row 0 record the width and the index of the last line.
        result[0][2] = max_x;
        result[0][3] = max_y;

        x = 0;
        y = 0;

        for (int k = 0; k <= max_y; k++) {

            st = new StringTokenizer(tmpmap[k], ",");
            while (st.hasMoreTokens()) {
                tmp_str = st.nextToken();


                // Rows advance only on -99, not at line ends, and every other token fills the next
                // cell of the current row; a non-numeric token makes parseInt throw.
                switch (Integer.parseInt(tmp_str)) {
                    case -99:
                        y++;
                        x = 0;
                        break;
                    default:
                        result[y][x] = Integer.parseInt(tmp_str);
                        x++;
                        break;
                }

            }
        }


        return result;

    }
}
