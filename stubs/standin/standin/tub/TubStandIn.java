// Stand-in for the hot tub itself (its control panel and firmware), which cannot be had here; used
// by the start and the tests. It keeps a tub's state under the key names Settings.updateSettings /
// updateStrSettings route and speaks the protocol Utils.sendData frames: one instance serves all
// three links (TubWifiServer, the BLE glue, TubMqttLink).
package standin.tub;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class TubStandIn {

    /** The answer to a command whose password is none of the tub's. */
    public static final String REFUSED = ":senha ERRO;";

    private static final String LETTERS = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final String[] EFFECTS = {"rnd1", "rnd2", "seq1", "seq2", "bmr1", "bmr2", "cld", "stb"};
    /** spotsCor/fitaCor of a picked custom colour, as Utils.getModeString reads it. */
    private static final int CUSTOM_COLOUR = 9;
    /** spotPadraoCor/fitaPadraoCor of a custom colour: ColorMode.CUSTOM's ordinal. */
    private static final int CUSTOM_MODE = 10;

    /** Everything the tub reports, in the order `status` answers it. */
    private final Map<String, String> state = new LinkedHashMap<>();
    private final Map<String, String> networks = new ConcurrentHashMap<>();
    private final Map<String, String> hsl = new ConcurrentHashMap<>();
    private final List<Consumer<String>> listeners = new CopyOnWriteArrayList<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final SecureRandom random = new SecureRandom();
    private final String btId;
    private String temporaryPassword = "";
    private boolean otaMode = false;
    private int unanswered = 0;
    private String unansweredCommand = null;
    /** Keys the command being applied touched, reported after its msg_num. */
    private Set<String> touched = new LinkedHashSet<>();

    /**
     * A tub named btId on the BLE side (e.g. "CAS_1A2B"), at Wi-Fi address ip, with MQTT id mqttId
     * (no '_') and password as its first password; on the Wi-Fi network "CasaStandIn"
     * (password "standin123"), powered off, two pumps, heater, sensor, water entry, drain, 4 spots
     * and 1 strip. Tests change any of it with setValue.
     */
    public TubStandIn(String btId, String ip, String mqttId, String password) {
        this.btId = btId;
        String[][] initial = {
            {"quantbombas", "2"}, {"sensortemp", "1"}, {"saidaAquecedor", "1"}, {"saidaauxconf", "1"},
            {"controleralo", "1"}, {"saidaRGBA", "1"}, {"spotsQuantLEDs", "4"}, {"fitaQuantLEDs", "1"},
            {"senha01", password}, {"senha02", ""}, {"senha03", ""}, {"senha04", ""}, {"quantSenhas", "1"},
            {"f", "painel"}, {"v", "1.0.3"}, {"tempoffset", "0"}, {"tempoN1", "10"}, {"tempoN2", "20"},
            {"tempAgua", "30"}, {"tempset", "36"}, {"nivel", "1"}, {"aquecedor", "0"}, {"resfriando", "0"},
            {"saida01", "0"}, {"saida02", "0"}, {"saida03", "0"}, {"saida04", "0"}, {"saida05", "0"},
            {"agua", "0"}, {"ligaAutom", "0"}, {"manterQuente", "0"},
            {"spotsEstado", "0"}, {"spotsCor", "0"}, {"spotPadraoCor", "0"}, {"spotsVel", "5"}, {"spotsBrilho", "5"},
            {"fitaEstado", "0"}, {"fitaCor", "0"}, {"fitaPadraoCor", "0"}, {"fitaVel", "5"}, {"fitaBrilho", "5"},
            {"backlit", "80"}, {"agendaDias", "0"}, {"agendaHor", "0"}, {"agendaMin", "0"}, {"agendaTempo", "0"},
            {"estadoWifi", "2"}, {"ssid", "CasaStandIn"}, {"passwd", "standin123"}, {"ip", ip},
            {"mqttStatus", "0"}, {"mqttPUB", mqttId + "_status"}, {"mqttSUB", mqttId + "_comando"},
            {"power", "0"},
        };
        for (String[] entry : initial) state.put(entry[0], entry[1]);
        networks.put("CasaStandIn", "standin123");
    }

    // For the links.

    /** Adds a receiver of the messages the tub sends by itself, one ":key value;" at a time. */
    public void addListener(Consumer<String> listener) {
        listeners.add(listener);
    }

    public void removeListener(Consumer<String> listener) {
        listeners.remove(listener);
    }

    /**
     * Takes what one write carried (one or more commands, framed or the unframed setwifi) and
     * returns the answer as lines "\n"-ended, "" when there is none. Over MQTT the app reads one
     * message per line; over Wi-Fi any separation works.
     */
    public String handle(String rawInput) {
        StringBuilder out = new StringBuilder();
        for (String command : new Splitter().feed(rawInput + "\n")) {
            for (String message : answer(command)) out.append(message).append('\n');
        }
        return out.toString();
    }

    /**
     * Answers one command (":<code> <password> <command><value>;" or "<code> <password> setwifi
     * <ssid> <password>"): the messages ":msg_num <code>;" then ":key value;" for each key the
     * command touched; REFUSED alone for a wrong password; none for a frame it cannot read or one
     * it was told to leave unanswered (that one is not applied either, as if lost on the way).
     */
    public synchronized List<String> answer(String command) {
        String text = command.trim();
        if (text.startsWith(":")) text = text.substring(1);
        if (text.endsWith(";")) text = text.substring(0, text.length() - 1);
        String[] parts = text.split(" ", 3);
        if (parts.length < 3 || parts[0].isEmpty()) return List.of();
        received.add(command.trim());
        String[] words = parts[2].trim().split(" +");
        if (unanswered > 0 && (unansweredCommand == null || unansweredCommand.equals(words[0]))) {
            unanswered--;
            log(command, "unanswered");
            return List.of();
        }
        if (!isPassword(parts[1])) {
            log(command, "refused");
            return List.of(REFUSED);
        }
        log(command, "answered");
        touched = new LinkedHashSet<>();
        try {
            apply(words);
        } catch (RuntimeException badArguments) {
            // A command with missing or non-numeric arguments changes nothing; it is still acknowledged.
        }
        updateHeater();
        List<String> messages = new ArrayList<>();
        messages.add(":msg_num " + parts[0] + ";");
        for (String key : touched) messages.addAll(messagesFor(key));
        return messages;
    }

    // For tests: arrangements and the panel's part.

    /** The next count commands (any, or only those named command, e.g. "tempset") go unanswered. */
    public synchronized void leaveUnanswered(String command, int count) {
        unansweredCommand = command;
        unanswered = count;
    }

    public synchronized void leaveUnanswered(int count) {
        leaveUnanswered(null, count);
    }

    /**
     * The panel's buttons pressed for pairing: a new 6-character temporary password, accepted as
     * a password from then on and sent by the tub as ":senhaTemporaria <password>;"; returned.
     */
    public String pressPanelButtons() {
        String password;
        synchronized (this) {
            temporaryPassword = newPassword();
            password = temporaryPassword;
        }
        emit(":senhaTemporaria " + password + ";");
        return password;
    }

    /**
     * Sets one reported value as the panel, a sensor or an installer would (e.g. "nivel" 2,
     * "tempAgua" 38, "quantbombas" 4, "estadoWifi" 0), applies what follows from it, and sends the
     * changed keys to the listeners.
     */
    public void setValue(String key, Object value) {
        List<String> messages = new ArrayList<>();
        synchronized (this) {
            if (!state.containsKey(key)) throw new IllegalArgumentException("not a key the tub reports: " + key);
            touched = new LinkedHashSet<>();
            put(key, String.valueOf(value));
            if (num("nivel") >= 2) change("agua", "0");
            updateHeater();
            for (String changed : touched) messages.addAll(messagesFor(changed));
        }
        for (String message : messages) emit(message);
    }

    /** A Wi-Fi network in the tub's reach, which setwifi can join. */
    public void addNetwork(String ssid, String password) {
        networks.put(ssid, password);
    }

    // For tests: what the tub holds.

    /** The value the tub reports under key, as it would send it; null for an unknown key. */
    public synchronized String get(String key) {
        return state.get(key);
    }

    public synchronized int getInt(String key) {
        return num(key);
    }

    public String btId() {
        return btId;
    }

    /** What the tub's Utils.getMqttId reads from its topics. */
    public synchronized String mqttId() {
        return state.get("mqttPUB").split("_")[0];
    }

    public synchronized String temporaryPassword() {
        return temporaryPassword;
    }

    /** Whether "setmodo ota" was received. */
    public synchronized boolean otaMode() {
        return otaMode;
    }

    /** The last custom colour of "spots" or "fitas" as "h s v"; "" when none was picked. */
    public String customColour(String target) {
        return hsl.getOrDefault(target, "");
    }

    /** Every readable command received, in order, including refused and unanswered ones. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    // The firmware's part.

    private void apply(String[] words) {
        switch (words[0]) {
            case "status" -> touched.addAll(state.keySet());
            case "statusNivel" -> touched.add("nivel");
            case "p" -> power(Integer.parseInt(words[1]));
            case "tempset" -> put("tempset", clamp(Integer.parseInt(words[1]), 15, 40));
            case "b1", "b2", "b3", "b4" -> pump(words[0].charAt(1) - '0', Integer.parseInt(words[1]));
            case "agua" -> {
                boolean on = Integer.parseInt(words[1]) > 0;
                touched.add("agua");
                if (!on) put("agua", "0");
                else if (num("power") > 0 && num("saidaauxconf") > 0 && num("nivel") < 2) put("agua", "1");
            }
            case "setligaautom" -> put("ligaAutom", Integer.parseInt(words[1]) > 0 ? "1" : "0");
            case "smq" -> {
                boolean on = Integer.parseInt(words[1]) > 0;
                touched.add("manterQuente");
                if (!on) put("manterQuente", "0");
                else if (num("sensortemp") > 0) put("manterQuente", "1");
            }
            case "spots", "fitas" -> lights(words);
            case "setbacklit" -> put("backlit", clamp(Integer.parseInt(words[1]), 1, 100));
            case "saf" -> schedule(words);
            case "aaf" -> {
                for (String key : List.of("agendaDias", "agendaHor", "agendaMin", "agendaTempo")) put(key, "0");
            }
            case "setwifi" -> wifi(words);
            case "setmodo" -> otaMode = otaMode || "ota".equals(words[1]);
            case "setsenha" -> password(words);
            default -> { }
        }
    }

    /** 1 turns on; 2 turns off; 0 turns off and, where there is a drain, empties the tub. */
    private void power(int mode) {
        touched.add("power");
        if (mode == 1) {
            put("power", "1");
        } else if (mode == 0 || mode == 2) {
            put("power", "0");
            for (String key : List.of("saida01", "saida02", "saida03", "saida04", "agua",
                    "spotsEstado", "spotPadraoCor", "fitaEstado", "fitaPadraoCor")) change(key, "0");
            if (mode == 0 && num("controleralo") > 0) change("nivel", "0");
        }
    }

    /** Pumps report 100 when running; they start only with power, with water, and if fitted. */
    private void pump(int index, int value) {
        String key = "saida0" + index;
        touched.add(key);
        if (value <= 0) {
            put(key, "0");
            // Keep-warm circulates through pump 1, so stopping it ends keep-warm too.
            if (index == 1) change("manterQuente", "0");
        } else if (num("power") > 0 && index <= num("quantbombas") && num("nivel") >= 1) {
            put(key, "100");
        }
    }

    /** "spots|fitas st <0..8>", an effect word, "hsl <h> <s> <v>", "setvel <n>", "setbrilho <n>", "off". */
    private void lights(String[] words) {
        boolean spots = words[0].equals("spots");
        String stateKey = spots ? "spotsEstado" : "fitaEstado";
        String colourKey = spots ? "spotsCor" : "fitaCor";
        String modeKey = spots ? "spotPadraoCor" : "fitaPadraoCor";
        boolean fitted = num("power") > 0 && num("saidaRGBA") > 0
                && num(spots ? "spotsQuantLEDs" : "fitaQuantLEDs") > 0;
        int effect = List.of(EFFECTS).indexOf(words[1]);
        if (effect >= 0) {
            touched.add(stateKey);
            if (fitted) {
                put(stateKey, effect + 2);
                put(modeKey, effect + 2);
            }
            return;
        }
        switch (words[1]) {
            case "st" -> {
                int colour = Integer.parseInt(words[2]);
                touched.add(stateKey);
                touched.add(colourKey);
                if (fitted && colour >= 0 && colour <= 8) {
                    put(stateKey, "1");
                    put(colourKey, colour);
                    put(modeKey, "1");
                }
            }
            case "hsl" -> {
                String hsv = Integer.parseInt(words[2]) + " " + Integer.parseInt(words[3]) + " " + Integer.parseInt(words[4]);
                touched.add(stateKey);
                touched.add(colourKey);
                if (fitted) {
                    hsl.put(words[0], hsv);
                    put(stateKey, "1");
                    put(colourKey, CUSTOM_COLOUR);
                    put(modeKey, CUSTOM_MODE);
                }
            }
            case "setvel" -> {
                String key = spots ? "spotsVel" : "fitaVel";
                touched.add(key);
                if (fitted) put(key, Math.max(0, Integer.parseInt(words[2])));
            }
            case "setbrilho" -> {
                String key = spots ? "spotsBrilho" : "fitaBrilho";
                touched.add(key);
                if (fitted) put(key, Math.max(1, Integer.parseInt(words[2])));
            }
            case "off" -> {
                put(stateKey, "0");
                put(modeKey, "0");
            }
            default -> { }
        }
    }

    /** "saf <days mask> <hour> <minute> <duration 1..240>". */
    private void schedule(String[] words) {
        int days = Integer.parseInt(words[1]);
        int hour = Integer.parseInt(words[2]);
        int minute = Integer.parseInt(words[3]);
        int duration = Integer.parseInt(words[4]);
        touched.addAll(List.of("agendaDias", "agendaHor", "agendaMin", "agendaTempo"));
        if (days < 0 || days > 255 || hour < 0 || hour > 23 || minute < 0 || minute > 59
                || duration < 1 || duration > 240) return;
        put("agendaDias", days);
        put("agendaHor", hour);
        put("agendaMin", minute);
        put("agendaTempo", duration);
    }

    /** "setwifi <ssid> <password>": the password is the last word, the SSID all before it. */
    private void wifi(String[] words) {
        String ssid = String.join(" ", List.of(words).subList(1, words.length - 1));
        String password = words[words.length - 1];
        if (words.length >= 3 && password.equals(networks.get(ssid))) {
            put("ssid", ssid);
            put("passwd", password);
            touched.add("ip");
            put("estadoWifi", "2");
        } else {
            put("estadoWifi", "4");
        }
        touched.add("estadoWifi");
    }

    /**
     * "setsenha" alone: a new password for the phone that pairs, first in the list (the oldest of
     * four drops out). "setsenha <1..4> <password>": that slot takes the password.
     */
    private void password(String[] words) {
        if (words.length == 1) {
            for (int slot = 4; slot > 1; slot--) put("senha0" + slot, state.get("senha0" + (slot - 1)));
            put("senha01", newPassword());
        } else {
            int slot = Integer.parseInt(words[1]);
            if (slot < 1 || slot > 4 || words.length < 3 || words[2].isEmpty()) return;
            put("senha0" + slot, words[2]);
        }
        long count = state.entrySet().stream()
                .filter(entry -> entry.getKey().matches("senha0[1-4]") && !entry.getValue().isEmpty()).count();
        put("quantSenhas", count);
    }

    /** The heater runs while the tub (or keep-warm) is on, with water, below the set point. */
    private void updateHeater() {
        boolean heating = num("saidaAquecedor") > 0 && num("nivel") >= 1 && num("tempAgua") < num("tempset")
                && (num("power") > 0 || num("manterQuente") > 0);
        change("aquecedor", heating ? "1" : "0");
    }

    private boolean isPassword(String password) {
        if (password.isEmpty()) return false;
        if (password.equals(temporaryPassword)) return true;
        for (int slot = 1; slot <= 4; slot++) {
            if (password.equals(state.get("senha0" + slot))) return true;
        }
        return false;
    }

    /** 6 characters with at least one letter: the app reads an all-digit value as a number. */
    private String newPassword() {
        StringBuilder password = new StringBuilder();
        while (password.length() < 6 || password.chars().allMatch(Character::isDigit)) {
            if (password.length() == 6) password.setLength(0);
            password.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
        }
        return password.toString();
    }

    private List<String> messagesFor(String key) {
        String value = state.get(key);
        if (value == null) return List.of();
        List<String> messages = new ArrayList<>();
        messages.add(":" + key + " " + value + ";");
        // The app marks a tub online on "alive", whatever its value.
        if (key.equals("mqttStatus") && value.equals("1")) messages.add(":alive 1;");
        return messages;
    }

    private void put(String key, Object value) {
        state.put(key, String.valueOf(value));
        touched.add(key);
    }

    /** Sets and reports key only when its value changes. */
    private void change(String key, String value) {
        if (!value.equals(state.get(key))) put(key, value);
    }

    private int num(String key) {
        try {
            return Integer.parseInt(state.getOrDefault(key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /** What reached the tub and what it did, on the start's and the tests' output. */
    private static void log(String command, String outcome) {
        System.out.println("[tub] " + command.trim() + " -> " + outcome);
    }

    private void emit(String message) {
        for (Consumer<String> listener : listeners) listener.accept(message);
    }

    /**
     * Cuts a byte stream into commands: ':' opens a frame and ';' closes it; text outside a frame
     * (the unframed setwifi) ends at a line break or at the next ':'.
     */
    public static class Splitter {
        private final StringBuilder buffer = new StringBuilder();
        private boolean inFrame = false;

        public List<String> feed(CharSequence chunk) {
            List<String> commands = new ArrayList<>();
            for (int i = 0; i < chunk.length(); i++) {
                char c = chunk.charAt(i);
                if (c == ':') {
                    if (!inFrame && !buffer.toString().isBlank()) commands.add(buffer.toString());
                    buffer.setLength(0);
                    buffer.append(c);
                    inFrame = true;
                } else if (c == ';' && inFrame) {
                    commands.add(buffer.append(c).toString());
                    buffer.setLength(0);
                    inFrame = false;
                } else if (c == '\n' || c == '\r') {
                    if (!inFrame && !buffer.toString().isBlank()) commands.add(buffer.toString());
                    if (!inFrame) buffer.setLength(0);
                } else {
                    buffer.append(c);
                }
            }
            return commands;
        }
    }
}
