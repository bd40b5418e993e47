// Stand-in for the app's backend and the weather service, which cannot be had here: a small HTTP server on
// loopback that computes every answer from the request. Start: java stubs/server/backend/BackendServer.java [port]
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class BackendServer {
    static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;
    /** 2026 年放假安排：名字、放假首日、末日、调休上班日 */
    static final String[][] HOLIDAYS = {{"元旦", "20260101", "20260103", "20260104"}, {"春节", "20260215", "20260223", "20260214,20260228"},
            {"清明节", "20260404", "20260406", ""}, {"劳动节", "20260501", "20260505", "20260509"}, {"端午节", "20260619", "20260621", ""},
            {"中秋节", "20260925", "20260927", ""}, {"国庆节", "20261001", "20261007", "20260920,20261010"}};
    static final String[] XING_ZUO = {"白羊", "金牛", "双子", "巨蟹", "狮子", "处女", "天秤", "天蝎", "射手", "摩羯", "水瓶", "双鱼"};
    static final String[] COLORS = {"红色", "黄色", "绿色", "蓝色", "紫色", "白色", "黑色"};
    static final String[] SKYCONS = {"CLEAR_DAY", "PARTLY_CLOUDY_DAY", "CLOUDY", "LIGHT_RAIN", "MODERATE_RAIN", "LIGHT_SNOW", "FOG", "LIGHT_HAZE", "WIND"};
    /** 走自定义升级的 appKey */
    static final List<String> CUSTOM_UPDATE_KEYS = List.of("hycalendar");

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", BackendServer::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath(), query = exchange.getRequestURI().getQuery() + "&", json = null;
        if (path.startsWith("/calendar/")) {
            json = holidays(path.endsWith("detail"));
        } else if (path.equals("/luck")) {
            json = luck(query.replaceAll(".*date=([^&]*)&.*", "$1"));
        } else if (path.matches("/weather/.+,.+/daily")) {
            String[] lngLat = path.split("/")[2].split(",");
            json = weather(Double.parseDouble(lngLat[0]), Double.parseDouble(lngLat[1]));
        } else if (path.equals("/update")) {
            boolean custom = CUSTOM_UPDATE_KEYS.contains(query.replaceAll(".*appKey=([^&]*)&.*", "$1"));
            json = "{'customUpdate':" + custom + ",'strategy':" + (custom ? 1 : 0) + "}";
        }
        // the answers are written with ' for "
        byte[] body = json == null ? new byte[0] : json.replace('\'', '"').getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(json == null ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static String strings(List<String> values) {
        return values.isEmpty() ? "[]" : "['" + String.join("','", values) + "']";
    }

    /** detail: 每个假期的调休与放假日期；否则每个假期的名字与放假日期 */
    static String holidays(boolean detail) {
        List<String> items = new ArrayList<>();
        for (String[] holiday : HOLIDAYS) {
            List<String> days = new ArrayList<>();
            for (LocalDate d = LocalDate.parse(holiday[1], DAY); !d.isAfter(LocalDate.parse(holiday[2], DAY)); d = d.plusDays(1)) {
                days.add(d.format(DAY));
            }
            String work = strings(holiday[3].isEmpty() ? List.of() : List.of(holiday[3].split(",")));
            items.add("{'name':'" + holiday[0] + (detail ? "','workDates':" + work + ",'holidayDates':" : "','dates':") + strings(days) + "}");
        }
        return detail ? "{'days':[" + String.join(",", items) + "]}" : "[" + String.join(",", items) + "]";
    }

    /** 十二星座当天的运势，由日期与星座决定 */
    static String luck(String date) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < XING_ZUO.length; i++) {
            Random random = new Random(date.hashCode() * 31L + i);
            int love = 1 + random.nextInt(5), money = 1 + random.nextInt(5), work = 1 + random.nextInt(5), health = 1 + random.nextInt(5);
            int score = (love + money + work + health) * 5;
            items.add(String.format("{'xingZuo':'%s','luckNum':%d,'luckColor':'%s','message':'%s座今日运势%s','love':%d,'money':%d,'work':%d,'health':%d,'score':%d}",
                    XING_ZUO[i], random.nextInt(10), COLORS[random.nextInt(COLORS.length)], XING_ZUO[i], score >= 60 ? "平稳" : "欠佳", love, money, work, health, score));
        }
        return "{'items':[" + String.join(",", items) + "]}";
    }

    /** 从今天起 15 天的逐日预报（彩云天气 result.daily 的结构），由日期与位置决定 */
    static String weather(double lng, double lat) {
        List<String> skycon = new ArrayList<>(), start = new ArrayList<>(), temperature = new ArrayList<>(), aqi = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            LocalDate day = LocalDate.now().plusDays(i);
            Random random = new Random(day.toEpochDay() * 1_000_003L + Math.round(lng * 100) * 1009 + Math.round(lat * 100));
            String date = "{'date':'" + day + "T00:00+08:00',";
            String whole = SKYCONS[random.nextInt(SKYCONS.length)];
            skycon.add(date + "'value':'" + whole + "'}");
            start.add(date + "'value':'" + (random.nextBoolean() ? whole : SKYCONS[random.nextInt(SKYCONS.length)]) + "'}");
            // 纬度越高越冷，一月中最冷
            double max = 32 - Math.abs(lat) / 2 - 12 * Math.cos(2 * Math.PI * (day.getDayOfYear() - 15) / 365.0) + random.nextInt(5);
            temperature.add(String.format(Locale.ROOT, "%s'max':%.1f,'min':%.1f}", date, max, max - 5 - random.nextInt(6)));
            aqi.add(date + "'avg':{'chn':" + (15 + random.nextInt(300)) + "}}");
        }
        // Only result.daily is sent: temperature entries have no avg, and air quality gives only
        // avg.chn, where the weather service's daily reply also carries avg temperatures and max,
        // min and usa values.
        return "{'result':{'daily':{'skycon':[" + String.join(",", skycon) + "],'skycon_08h_20h':[" + String.join(",", start)
                + "],'temperature':[" + String.join(",", temperature) + "],'air_quality':{'aqi':[" + String.join(",", aqi) + "]}}}}";
    }
}
