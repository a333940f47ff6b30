/*
 * Drives the plugin through scripted sessions passed to Main.run, then checks the printed output
 * and the rows left in the database. A script has one command per line: server lines such as join,
 * money, click, kill, hit, tp, sign, wait, op and quit, and "Name: text" lines that a player
 * types. Each run starts again over the same directory and tables, so a second run within one test
 * shows what survives a restart, while emptyServer clears both before every test. sees checks that
 * expected fragments appear in order, and sql reads back a single value.
 */
package io.caltero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Main;

/**
 * Each test drives the plugin through the stand-in server, as stubs/run does, on the tests' own
 * MariaDB database (db/setup.sh), emptied before each test.
 */
class CalteRoTest {

	/**
	 * Directory passed to Main.run; emptyServer deletes it so that nothing carries over from one
	 * test to the next.
	 */
	private static final File DIR = new File("target/test-server");
	private static final File DATA = new File(DIR, "plugins/CalteRo");
	/** Ana founds ABC, which costs all her money. */
	private static final String CLAN = "join Ana\nmoney Ana 5000\nAna: /clan criar &aABC Os Bravos";
	/** Bia joins ABC as a member. */
	private static final String BIA = "join Bia\nAna: /clan convidar Bia\nBia: /clan aceitar";
	/**
	 * Caio joins the same way as Bia; together with CLAN and BIA this brings ABC to the member cap
	 * of 3 that emptyServer sets.
	 */
	private static final String CAIO = "join Caio\nAna: /clan convidar Caio\nCaio: /clan aceitar";

	@BeforeEach
	void emptyServer() throws Exception {
		// Files.walk lists a directory before its contents, so reverse order deletes the contents
		// first; File.delete fails on a directory that still holds files.
		if(DIR.exists()) try (Stream<Path> files = Files.walk(DIR.toPath())) {
			files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
		}
		DATA.mkdirs();
		// config.yml is copied from the test classpath each time, and two exact lines are replaced
		// to point the plugin at caltero_test and to cap clans at 3 members; replace changes
		// nothing if a line reads differently.
		try (InputStream in = CalteRoTest.class.getResourceAsStream("/config.yml")) {
			String config = new String(readAll(in), StandardCharsets.UTF_8);
			Files.write(new File(DATA, "config.yml").toPath(), config.replace("Database: caltero", "Database: caltero_test")
					.replace("clan_membros_max: 10", "clan_membros_max: 3").getBytes(StandardCharsets.UTF_8));
		}
		// The tables are dropped rather than emptied, so every test also exercises the plugin's
		// table creation.
		sql("DROP TABLE IF EXISTS plus_clans, plus_clan_players");
	}

	@Test
	void enableCopiesLangKeepsConfigAndCreatesTables() throws Exception {
		// A run of only stop must still leave lang.yml copied, the rewritten config in place and
		// both tables created.
		run("stop");
		assertTrue(new File(DATA, "lang.yml").exists());
		assertTrue(new String(Files.readAllBytes(new File(DATA, "config.yml").toPath()), StandardCharsets.UTF_8).contains("caltero_test"));
		assertEquals("2", sql("SELECT COUNT(*) FROM information_schema.tables WHERE table_schema = 'caltero_test' AND table_name IN ('plus_clans', 'plus_clan_players')"));
	}

	@Test
	void joinStoresNewPlayerOnceAndShowsBulletinToMembers() throws Exception {
		// The first join stores a row. The join after founding must not add a second row, and it
		// must show the bulletin board with the note about the clan's creation.
		run("join Ana");
		assertEquals("1", sql("SELECT COUNT(*) FROM plus_clan_players WHERE player = 'Ana'"));
		run(CLAN);
		sees(run("join Ana"), "[Ana]", "Quadro de Avisos", "[Ana] * Clan criado!");
		assertEquals("1", sql("SELECT COUNT(*) FROM plus_clan_players WHERE player = 'Ana'"));
	}

	@Test
	void profileMenuShowsClanButtonsByRank() throws Exception {
		// Caio has no clan, so he gets the 45-slot menu titled with his name, and his click there
		// is cancelled. With a clan, the menu has 54 slots and is titled "[tag] name", and slot 43
		// reads Deletar for the founder but Sair for a member.
		sees(run("join Caio", "Caio: /clan", "click Caio 0", CLAN, BIA, "Ana: /clan", "Bia: /clan"),
				"[Caio] opens \"Caio\" (45)", "10: SKULL_ITEM:3 x1 \"Caio\"", "15: ", "16: ", "30: NAME_TAG x1 \"Criar clan\"", "31: PAPER x0 \"Convites\"", "32: SIGN x1 \"Procurar clan\"",
				"click Caio 0: cancelled",
				"[Ana] opens \"[ABC] Ana\" (54)", "28: SKULL_ITEM:3 x1 \"Membros\"", "29: GRASS x1 \"Base\"", "34: BANNER x1 \"Os Bravos\"", "43: DARK_OAK_DOOR_ITEM x1 \"Deletar\"",
				"[Bia] opens \"[ABC] Bia\" (54)", "43: DARK_OAK_DOOR_ITEM x1 \"Sair\"");
	}

	@Test
	void createClanChargesAndBroadcasts() throws Exception {
		// money with 0 adds nothing and only prints the balance.
		sees(run(CLAN, "money Ana 0"), "[all] O clan Os Bravos foi criado!", "[Ana] balance 0.0");
		// The tag is stored with its colour code translated (§aABC), and clean_tag is stored
		// without it (ABC).
		assertEquals("Os Bravos §aABC ABC Ana", sql("SELECT CONCAT_WS(' ', name, tag, clean_tag, founder) FROM plus_clans"));
	}

	@Test
	void createClanByChatAsksAgainAfterRefusedTag() throws Exception {
		// Slot 30 starts creation by chat. "&bX" is refused as too short, "X>Z" is accepted as the
		// tag and "Os>Lobos" as the name, "talvez" repeats the prompt and "confirmar" creates the
		// clan. Bia then drops to 4999 through money -1, so her confirmation fails for lack of
		// money.
		String out = run("join Ana", "money Ana 5000", "Ana: /clan", "click Ana 30", "Ana: &bX", "Ana: &bX>Z", "Ana: Os>Lobos", "Ana: talvez", "Ana: confirmar", "wait 1", "Ana: oi",
				"join Bia", "money Bia 5000", "Bia: /clan", "click Bia 30", "Bia: DEF", "Bia: Outro", "money Bia -1", "Bia: confirmar", "wait 1", "money Bia 0");
		sees(out, "[Ana] closes the inventory", "Digite no chat a tag do clan", "[Ana] A tag do clan é muito pequena.", "[Ana] Agora digite no chat o nome do clan.",
				"[Ana] Digite confirmar", "[Ana] Digite confirmar", "[all] O clan Os>Lobos foi criado!", "[chat] X>Z Ana: oi", "[Bia] Você não tem dinheiro suficiente.", "[Bia] balance 4999.0");
		// None of Ana's answers may reach public chat; only her later "oi" appears there, prefixed
		// with the new tag.
		assertFalse(out.contains("[chat] Ana"), out);
		assertEquals("1", sql("SELECT COUNT(*) FROM plus_clans"));
	}

	@Test
	void deleteClanByFounderMenuAndByStaff() throws Exception {
		// Bia, a member, can't delete. Ana deletes through slot 43 and then slot 11 of Confirmar,
		// which also drops Duda's pending invite. Later Ana, now only a member of Caio's DEF, may
		// not set tags, and once op she deletes DEF by its tag as staff.
		String out = run(CLAN, BIA, "join Duda", "Ana: /clan convidar Duda", "Bia: /clan deletar", "Ana: /clan", "click Ana 43", "click Ana 11", "Bia: /clan", "Duda: /clan aceitar",
				"join Caio", "money Caio 5000", "Caio: /clan criar DEF Outro", "Caio: /clan convidar Ana", "Ana: /clan aceitar", "Ana: /clan tag Ana &cX",
				"op Ana", "Ana: /clan deletar XYZ", "Ana: /clan deletar DEF");
		sees(out, "[Bia] Apenas o fundador do clan pode fazer isso.", "[Ana] opens \"Confirmar\" (27)", "[all] O clan Os Bravos foi deletado pelo fundador.",
				"[Bia] opens \"Bia\" (45)", "[Duda] Você não tem nenhum convite de clan.", "[Ana] Você não tem permissão", "[Ana] Este clan não existe.", "[all] O clan Outro foi deletado pela staff.");
		// Splitting on the phrase gives one more piece than it has occurrences, so this requires
		// exactly one staff deletion message.
		assertEquals(1, out.split("deletado pela staff").length - 1, out);
		assertEquals("0", sql("SELECT COUNT(*) FROM plus_clans"));
	}

	@Test
	void inviteAcceptAndRefuseByCommandAndMenu() throws Exception {
		// Accepting without an invite fails, and recusar drops an invite. The second invite is
		// taken through the menu: slot 31 lists the invites, 13 picks ABC's banner and 11 accepts.
		sees(run(CLAN, "join Bia", "join Caio", "Bia: /clan aceitar", "Ana: /clan convidar Bia", "Bia: /clan recusar", "Ana: /clan convidar Bia", "Bia: /clan",
				"click Bia 31", "click Bia 13", "click Bia 11", "Ana: /clan convidar Caio", "Caio: /clan aceitar"),
				"[Bia] Você não tem nenhum convite de clan.", "[Bia] Você foi convidado para o clan ABC!", "[Ana] Convite enviado para Bia.", "[Bia] Você recusou o convite do clan ABC.",
				"31: PAPER x1 \"Convites\"", "[Bia] opens \"Convites\" (27)", "13: BANNER x1 \"Os Bravos\"", "[Ana] Bia entrou no clan!", "[Caio] Caio entrou no clan!");
		// The clan column of both members holds the coloured tag, not the clean_tag.
		assertEquals("§aABC §aABC", sql("SELECT GROUP_CONCAT(clan SEPARATOR ' ') FROM plus_clan_players WHERE player IN ('Bia', 'Caio')"));
	}

	@Test
	void kickRemovesMember() throws Exception {
		// The kick works on a promoted member too. In the second run Bia founds DEF with no
		// leaders, so her old promotion doesn't carry over.
		sees(run(CLAN, BIA, "Ana: /clan promover Bia", "Ana: /clan kick Bia", "Bia: /clan info"), "[Ana] Bia foi expulso do clan por Ana.", "[Bia] Você não possui um clan.");
		assertEquals("null", sql("SELECT clan FROM plus_clan_players WHERE player = 'Bia'"));
		sees(run("join Bia", "money Bia 5000", "Bia: /clan criar DEF Outro", "Bia: /clan info"), "[Bia] Líderes: Nenhum");
	}

	@Test
	void leaveByCommandAndMenuButNotFounder() throws Exception {
		// Bia's leaving clears the list of leaders, and after she rejoins she is counted again:
		// 1/1, then 2/2.
		sees(run(CLAN, BIA, "Ana: /clan promover Bia", "Ana: /clan sair", "Bia: /clan", "click Bia 43", "click Bia 11", "Ana: /clan info", "Ana: /clan convidar Bia", "Bia: /clan aceitar", "Ana: /clan info"),
				"[Ana] O fundador não pode sair do clan.", "[Ana] Bia saiu do clan.", "Membros Online: 1/1", "[Ana] Líderes: Nenhum", "Membros Online: 2/2");
	}

	@Test
	void promoteAndDemote() throws Exception {
		// Zé never joined, so he counts as offline; promoting oneself, promoting twice and
		// demoting twice are each refused with their own message.
		sees(run(CLAN, BIA, "Ana: /clan promover Zé", "Ana: /clan promover Ana", "Ana: /clan promover Bia", "Ana: /clan promover Bia", "Ana: /clan rebaixar Bia", "Ana: /clan rebaixar Bia"),
				"[Ana] Este jogador está offline.", "[Ana] Você não pode promover a si mesmo.", "[Bia] Bia foi promovido a líder!", "[Ana] Este jogador já é líder.",
				"[Bia] Um líder foi rebaixado a membro.", "[Ana] Este jogador não é líder.");
	}

	@Test
	void bankDepositAndFounderWithdraw() throws Exception {
		// Bia starts with 300, deposits 200 and keeps 100, and her withdrawal is refused. Ana
		// withdraws 50 of the 200, so the bank holds 150 and Ana ends with 50.
		sees(run(CLAN, BIA, "money Bia 300", "Bia: /clan depositar 200", "Bia: /clan sacar 50", "Ana: /clan sacar 50", "Bia: /clan banco", "money Bia 0", "money Ana 0"),
				"[Ana] Bia depositou $200 no banco do clan.", "[Bia] Apenas o fundador", "[Bia] Ana sacou $50 do banco do clan.", "[Bia] Banco do clan: $150",
				"[Bia] balance 100.0", "[Ana] balance 50.0");
		// The comparison is made in SQL and gives "1" when the stored bank equals 150.
		assertEquals("1", sql("SELECT bank = 150 FROM plus_clans"));
	}

	@Test
	void founderAndLeaderTaggedMembersSetMemberTags() throws Exception {
		// Caio can't tag anyone. Bia, a plain member whose tag Ana sets to Líder, may then tag
		// Caio but not the founder, and MuitoGrandeMesmo is refused as too long.
		sees(run(CLAN, BIA, CAIO, "Caio: /clan tag Bia &eX", "Ana: /clan tag Bia &6Líder", "Bia: /clan tag Caio &eSoldado", "Bia: /clan tag Ana &eX", "Ana: /clan tag Caio &eMuitoGrandeMesmo", "Ana: /clan membros"),
				"[Caio] Você não tem permissão", "[Ana] Tag do jogador alterada!", "[Bia] Tag do jogador alterada!", "[Bia] Você não tem permissão", "[Ana] A tag do jogador é muito grande.", "Caio", "Soldado");
		// The founder keeps the default rank tag, which is stored with its '&' code untranslated.
		assertEquals("&bFundador", sql("SELECT rank_tag FROM plus_clan_players WHERE player = 'Ana'"));
	}

	@Test
	void recolourTagOnlyChangesColoursAndCase() throws Exception {
		// mudartag allows changes of colour and case only: XYZ changes the letters, &k is a
		// blocked code, and &cabc is accepted, so info then shows abc in lower case.
		sees(run(CLAN, "Ana: /clan mudartag &cXYZ", "Ana: /clan mudartag &kabc", "Ana: /clan mudartag &cabc", "Ana: /clan info"),
				"[Ana] Você só pode mudar as cores", "[Ana] A tag tem um código de cor bloqueado.", "[Ana] Tag do clan atualizada!", "Clan: [abc] Os Bravos");
		assertEquals("§cabc", sql("SELECT tag FROM plus_clans"));
	}

	@Test
	void clanInfoOwnAndByTag() throws Exception {
		// Lookup by tag ignores case, since "abc" finds ABC; the expected founding date is
		// today's, in dd/MM/yyyy form.
		sees(run(CLAN, BIA, "Ana: /clan promover Bia", "join Caio", "Caio: /clan info", "Caio: /clan info XYZ", "Caio: /clan info abc"),
				"[Caio] Você não possui um clan.", "[Caio] Este clan não existe.", "[Caio] Clan: [ABC] Os Bravos", "[Caio] Fundador(a): Ana", "[Caio] Líderes: Bia,",
				"[Caio] Membros Online: 2/2", "[Caio] Fundado em: " + new SimpleDateFormat("dd/MM/yyyy").format(new Date()), "[Caio] Banco: 0.0");
	}

	@Test
	void membersListShowsOfflineMembers() throws Exception {
		// After Bia quits, the list still shows her as Offline with no tag. A player outside the
		// clan can list it by tag, and page 1 gives the same rows as no page.
		String out = run(CLAN, BIA, "quit Bia", "Ana: /clan membros", "join Caio", "Caio: /clan membros ABC", "Caio: /clan membros ABC 1");
		sees(out, "[Ana] [ABC] Membros:", "[Ana] Nick", "Rank", "Status", "Tag", "[Ana] Ana", "Fundador", "Online", "[Ana] Bia", "Membro", "Offline", "Nenhuma",
				"[Caio] Bia", "Offline", "[Caio] Bia", "Offline");
	}

	@Test
	void clanListOrderedByKdr() throws Exception {
		// Caio kills Ana, so DEF has a KDR of 1.0 and ranks above ABC at 0.0; the pattern allows
		// any number of padding spaces between columns.
		String out = run(CLAN, "join Caio", "money Caio 5000", "Caio: /clan criar DEF Outros", "kill Caio Ana", "Ana: /clan lista");
		assertTrue(out.matches("(?s).*\\[Ana\\] +1\\. +\\[DEF\\] Outros +1\\.0 +1\n\\[Ana\\] +2\\. +\\[ABC\\] Os Bravos +0\\.0 +1\n.*"), out);
	}

	@Test
	void playerProfileText() throws Exception {
		// Ana's one kill and no deaths give a KDR of 1.0; Zé never joined, so he has no stored
		// data.
		sees(run(CLAN, "join Bia", "kill Ana Bia", "Bia: /clan perfil Ana", "Bia: /clan perfil Zé"),
				"[Bia] Perfil Ana", "[Bia] Clan: [ABC] Os Bravos", "[Bia] Rank: Fundador", "[Bia] Kills: 1", "[Bia] Deaths: 0", "[Bia] KDR: 1.0", "[Bia] Este jogador não tem informações salvas.");
	}

	@Test
	void playerProfileMenuOfOthersAndSelf() throws Exception {
		// Another player sees Ana's 54-slot menu, and "ana" in lower case still opens Ana's own
		// menu with the founder's Deletar button.
		sees(run(CLAN, "join Bia", "Bia: /clan Ana", "Ana: /clan ana"),
				"[Bia] opens \"[ABC] Ana\" (54)", "12: SKULL_ITEM:3 x1 \"Bia\"", "16: BANNER x1 \"Os Bravos\"", "30: SKULL_ITEM:3 x1 \"Ana\"",
				"[Ana] opens \"[ABC] Ana\" (54)", "43: DARK_OAK_DOOR_ITEM x1 \"Deletar\"");
	}

	@Test
	void baseSetByMenuAndReachedAfterRestart() throws Exception {
		// A member can't set the base. A right click on slot 29 sets it at Ana's position after
		// the tp and closes the inventory, and in the next run a left click teleports Bia there.
		sees(run(CLAN, BIA, "Ana: /clan base", "Bia: /clan setbase", "tp Ana 10 70 -5", "Ana: /clan", "click Ana 29 right"),
				"[Ana] O clan não tem uma base definida.", "[Bia] Apenas o fundador", "[Ana] Base do clan definida!", "[Ana] closes the inventory");
		sees(run("join Bia", "Bia: /clan", "click Bia 29"), "[Bia] is at world 10.0 70.0 -5.0", "[Bia] Você foi teleportado para a base do clan.");
	}

	@Test
	void bulletinBoardKeepsFiveNewest() throws Exception {
		// Creation and Bia's joining add two notes and a1 to a4 bring the total to six, so the
		// oldest, Clan criado, must be gone at the next join while Bia's join note and a1 remain.
		sees(run(CLAN, BIA, "Bia: /clan bb Oi", "Ana: /clan bb a1", "Ana: /clan bb a2", "Ana: /clan bb a3", "Ana: /clan bb a4"), "[Bia] Você não tem permissão", "[Ana] * a4");
		String out = run("join Bia", "Bia: /clan bb");
		sees(out, "[Bia] * Bia entrou no clan", "[Bia] * a1", "[Bia] * a4");
		assertFalse(out.contains("Clan criado"), out);
	}

	@Test
	void friendlyFireBetweenMembers() throws Exception {
		// Hits between members are cancelled and a hit on a non-member passes. With Bia's friendly
		// fire on, an arrow between them passes; after she turns it off, her own arrow at Ana is
		// cancelled again.
		sees(run(CLAN, BIA, "join Caio", "hit Ana Bia", "hit Ana Caio", "Bia: /clan ff on", "hit Ana Bia arrow", "Bia: /clan ff off", "hit Bia Ana arrow"),
				"hit Ana -> Bia: cancelled", "hit Ana -> Caio: allowed", "[Bia] Você ATIVOU o fogo-amigo", "hit Ana -> Bia: allowed", "[Bia] Você DESATIVOU", "hit Bia -> Ana: cancelled");
	}

	@Test
	void killsAndDeathsAreCountedAndStored() throws Exception {
		// Ana kills Bia twice, which must give Ana 2 kills and 0 deaths and Bia the reverse.
		run("join Ana", "join Bia", "kill Ana Bia", "kill Ana Bia");
		assertEquals("2 0 0 2", sql("SELECT CONCAT_WS(' ', a.kills, a.deaths, b.kills, b.deaths) FROM plus_clan_players a, plus_clan_players b WHERE a.player = 'Ana' AND b.player = 'Bia'"));
	}

	@Test
	void clanChatReachesMembersAndSpies() throws Exception {
		// Caio's first espionar fails without op, so the confirmation appears exactly once. Bia's
		// clan message reaches Ana with a hover of rank and KDR, then Bia and the spy. Caio can't
		// send without a clan, and an empty "/." shows the usage.
		String out = run(CLAN, BIA, "join Caio", "Caio: /clan espionar on", "op Caio", "Caio: /clan espionar on", "Bia: /. olá todos", "Caio: /. oi", "Ana: /.");
		sees(out, "[Caio] Você agora está espiando", "[Ana] [C] ABC [Nenhuma] Bia: olá todos  {hover: Rank: Membro | KDR: 0.0}", "[Bia] [C] ABC [Nenhuma] Bia: olá todos",
				"[Caio] [C] ABC [Nenhuma] Bia: olá todos", "[Caio] Você não possui um clan.", "[Ana] Use: /. <mensagem>");
		assertEquals(1, out.split("espiando").length - 1, out);
	}

	@Test
	void helpWithAndWithoutClan() throws Exception {
		// Help is asked for without a clan, and an unknown subcommand is given after founding; the
		// delete line must come after the creation line.
		sees(run("join Ana", "Ana: /clan ajuda", "money Ana 5000", "Ana: /clan criar ABC Bravos", "Ana: /clan foo bar"),
				"[Ana] /clan criar <tag> <nome> - Cria um clan.", "[Ana] /clan deletar - Deleta o clan (fundador).");
	}

	@Test
	void rankingMenusOrderAndForgetDeletedClans() throws Exception {
		// Slot 15 opens the KDR ranking of clans, a click on 12 (past the two banners) is
		// cancelled, 50 switches to coins, 48 goes back to KDR, 49 goes back to the profile and 16
		// opens the player ranking; after DEF is deleted, the ranking must list only ABC.
		String out = run(CLAN, "join Bia", "money Bia 5000", "Bia: /clan criar DEF Outros", "kill Bia Ana", "Ana: /clan", "click Ana 15", "click Ana 12", "click Ana 50", "click Ana 48",
				"click Ana 49", "click Ana 16", "Bia: /clan deletar", "Ana: /clan", "click Ana 15");
		sees(out, "[Ana] opens \"Ranking Clans - KDR\" (54)", "10: BANNER x1 \"Outros\"", "11: BANNER x1 \"Os Bravos\"", "click Ana 12: cancelled", "[Ana] opens \"Ranking Clans - Coins\" (54)",
				"[Ana] opens \"Ranking Clans - KDR\" (54)", "[Ana] opens \"[ABC] Ana\" (54)", "[Ana] opens \"Ranking Players - KDR\" (54)", "10: SKULL_ITEM:3 x1 \"Bia\"");
		// Only the output after the last opening of the KDR ranking is checked, so the earlier
		// listing that still held DEF can't satisfy it.
		String last = out.substring(out.lastIndexOf("Ranking Clans - KDR"));
		sees(last, "10: BANNER x1 \"Os Bravos\"");
		assertFalse(last.contains("11: BANNER"), last);
	}

	@Test
	void rankingAndListPagesPastTheEnd() throws Exception {
		List<String> lines = new ArrayList<>();
		// 32 players, P10 to P41, each found a clan, so the rankings take more than one page of
		// menu slots.
		for(int i = 10; i < 42; i++) lines.add("join P" + i + "\nmoney P" + i + " 5000\nP" + i + ": /clan criar T" + i + " Clan" + i);
		// Three clans end with KDR and bank 2, five with 1 and the rest with 0: past 32 clans, equal values must compare as 0 or the sorts throw.
		for(int i = 0; i < 11; i++) {
			// killer runs 10, 14, … 38 for i = 0 to 7, then wraps to 10, 14 and 18 for i = 8 to
			// 10, so those three kill twice; each kill also adds 1 to the killer's bank.
			int killer = 10 + i * 4 % 32;
			lines.add("kill P" + killer + " P" + (killer + 1) + "\nmoney P" + killer + " 1\nP" + killer + ": /clan depositar 1");
		}
		// lista 2 shows a middle page and lista 99 a page past the end; then slot 15 opens the KDR
		// menu, 26 turns to page 2, 18 goes back to page 1 and 50 opens the coins ranking.
		lines.add("P10: /clan lista 2\nP10: /clan lista 99\nP10: /clan\nclick P10 15\nclick P10 26\nclick P10 18\nclick P10 50");
		String out = run(lines.toArray(new String[0]));
		// Ranks 1 to 3 are at KDR 2.0 and 4 to 8 at 1.0, so ranks 7 and 8 must be followed by five
		// at 0.0, and the listing must end with rank 32 just before the menu opens.
		assertTrue(out.matches("(?s).*\\[P10\\] +7\\. [^\n]* 1\\.0 [^\n]*\n\\[P10\\] +8\\. [^\n]* 1\\.0 [^\n]*\n(\\[P10\\] +\\d+\\. [^\n]* 0\\.0 [^\n]*\n){5}(\\[P10\\] +\\d+\\. [^\n]*\n){4}\\[P10\\] +32\\. [^\n]*\n\\[P10\\] opens.*"), out);
		// The three clans with KDR 2 and bank 2 must lead both menus, ahead of those with 1.
		sees(out, "[P10] opens \"Ranking Clans - KDR\" (54)", "26: ARROW x1 \"Página 2\"", "34: BANNER", "[P10] opens \"Ranking Clans - KDR\" (54)", "10: BANNER",
				"18: ARROW x1 \"Página 1\"", "[P10] opens \"Ranking Clans - KDR\" (54)", "KDR: 2.0", "KDR: 2.0", "KDR: 2.0", "KDR: 1.0", "[P10] opens \"Ranking Clans - Coins\" (54)",
				"Banco: $2", "Banco: $2", "Banco: $2", "Banco: $1");
	}

	@Test
	void membersMenuPutsFounderFirstThenLeaders() throws Exception {
		// The founder comes first, then the leader Caio ahead of the plain member Bia, even though
		// Bia joined first; Voltar in slot 49 goes back to the profile.
		sees(run(CLAN, BIA, CAIO, "Ana: /clan promover Caio", "Ana: /clan", "click Ana 28", "click Ana 49"), "[Ana] opens \"Os Bravos - Membros\" (54)", "10: SKULL_ITEM:3 x1 \"Ana\"",
				"11: SKULL_ITEM:3 x1 \"Caio\"", "12: SKULL_ITEM:3 x1 \"Bia\"", "49: ARROW x1 \"Voltar\"", "[Ana] opens \"[ABC] Ana\" (54)");
	}

	@Test
	void searchBySignOpensClanAndItsMembers() throws Exception {
		run(CLAN, BIA);
		// Slot 32 opens a sign. "abc" finds ABC regardless of case and opens its 45-slot view,
		// whose slot 31 lists the members, while "zzz" opens the not-found menu.
		sees(run("join Caio", "Caio: /clan", "click Caio 32", "sign Caio abc", "click Caio 31", "Caio: /clan", "click Caio 32", "sign Caio zzz"),
				"[Caio] opens a sign:", "Digite a tag", "[Caio] opens \"[ABC] Os Bravos\" (45)", "13: BANNER x1 \"Os Bravos\"", "31: SKULL_ITEM:3 x1 \"Membros\"",
				"[Caio] opens \"Os Bravos - Membros\" (54)", "10: SKULL_ITEM:3 x1 \"Ana\"", "11: SKULL_ITEM:3 x1 \"Bia\"", "[Caio] opens \"Clan não encontrado\" (45)");
	}

	@Test
	void legendchatLineShowsSendersClanTag() throws Exception {
		// Only a clan member's line in public chat carries the tag.
		sees(run(CLAN, "join Bia", "Ana: olá", "Bia: oi"), "[chat] ABC Ana: olá", "[chat] Bia: oi");
	}

	@Test
	void clanDataComesBackAfterRestart() throws Exception {
		// Everything set here is checked in the next run: bulletin, leader, bank, base, member
		// tag, deaths and friendly fire.
		run(CLAN, BIA, "Ana: /clan promover Bia", "money Ana 100", "Ana: /clan depositar 100", "tp Ana 1 2 3", "Ana: /clan setbase", "Ana: /clan bb Oi",
				"Ana: /clan tag Bia &eSoldado", "kill Ana Bia", "Bia: /clan ff on");
		sees(run("join Ana", "join Bia", "Ana: /clan info", "Ana: /clan membros", "Ana: /clan perfil Bia", "Ana: /clan base", "hit Ana Bia"),
				"[Ana] * Oi", "[Ana] Líderes: Bia,", "[Ana] Banco: 100.0", "[Ana] Bia", "Líder", "Soldado", "[Ana] Deaths: 1", "[Ana] is at world 1.0 2.0 3.0", "hit Ana -> Bia: allowed");
	}

	@Test
	void createClanRefusesBadTags() throws Exception {
		// Tags are refused at six characters and at two, when they match a tag already in use once
		// colours and case are set aside (&cabc against ABC), when they use &k, and when the name
		// is missing.
		sees(run("join Bia", "money Bia 5000", "Bia: /clan criar ABC Bravos", "join Ana", "money Ana 5000", "Ana: /clan criar ABCDEF Nome", "Ana: /clan criar AB Nome",
				"Ana: /clan criar &cabc Nome", "Ana: /clan criar &kXYZ Nome", "Ana: /clan criar XYZ"),
				"[Ana] A tag do clan é muito grande.", "[Ana] A tag do clan é muito pequena.", "[Ana] Esta tag já está sendo utilizada.",
				"[Ana] A tag tem um código de cor bloqueado.", "[Ana] Use: /clan criar <tag> <nome>");
	}

	@Test
	void createClanRefusesPoorFoundersBadNamesAndSecondClans() throws Exception {
		// Without money, creation fails. With 10000, a coloured name and an over-long name each
		// fail, one creation succeeds and a second clan is refused, leaving 10000 − 5000 = 5000.
		String out = run("join Ana", "Ana: /clan criar ABC Nome", "money Ana 10000", "Ana: /clan criar ABC &cNome", "Ana: /clan criar ABC Um nome grande demais",
				"Ana: /clan criar ABC Nome", "Ana: /clan criar DEF Outro", "money Ana 0");
		sees(out, "[Ana] Você não tem dinheiro suficiente.", "[Ana] Não utilize cores no nome do clan!", "[Ana] O nome do clan tem que ser menor!",
				"[all] O clan Nome foi criado!", "[Ana] Você já possui um clan.", "[Ana] balance 5000.0");
	}

	@Test
	void membersCannotDoWhatFoundersAndLeadersDo() throws Exception {
		// A member is refused invite and kick as a non-leader, and mudartag, promote and demote as
		// a non-founder.
		sees(run(CLAN, BIA, "join Caio", "Bia: /clan convidar Caio", "Bia: /clan kick Ana", "Bia: /clan mudartag abc", "Bia: /clan promover Caio", "Bia: /clan rebaixar Ana"),
				"[Bia] Apenas líderes", "[Bia] Apenas líderes", "[Bia] Apenas o fundador", "[Bia] Apenas o fundador", "[Bia] Apenas o fundador");
	}

	@Test
	void kickRefusesFounderLeadersByLeadersAndStrangers() throws Exception {
		// Leaders can't kick the founder or other leaders; Zé has no stored data, and Duda has
		// joined but belongs to no clan.
		sees(run(CLAN, BIA, CAIO, "Ana: /clan promover Bia", "Ana: /clan promover Caio", "Bia: /clan kick Ana", "Bia: /clan kick Caio", "Ana: /clan kick Zé", "join Duda", "Ana: /clan kick Duda"),
				"[Bia] Você não pode expulsar o fundador.", "[Bia] Apenas o fundador pode expulsar um líder.", "[Ana] Este jogador não tem informações salvas.",
				"[Ana] Este jogador não é do seu clan.");
	}

	@Test
	void invitesRefusedForMembersPendingInvitesAndFullClans() throws Exception {
		// With Ana, Bia and Caio the clan is at the cap of 3, so Duda's invite is sent but
		// accepting it fails as full; the invite remains for recusar afterwards.
		sees(run(CLAN, BIA, CAIO, "join Duda", "Ana: /clan convidar Bia", "Ana: /clan convidar Duda", "Ana: /clan convidar Duda", "Duda: /clan aceitar", "Duda: /clan recusar"),
				"[Ana] Este jogador já possui um clan.", "[Ana] Convite enviado para Duda.", "[Ana] Este jogador já tem um convite pendente.", "[Duda] Este clan está cheio.",
				"[Duda] Você recusou o convite");
	}

	@Test
	void bankRefusesBadAmounts() throws Exception {
		// abc, 0 and -5 are all refused as not numbers. Ana has 0, so depositing 10 fails, and the
		// empty bank refuses a withdrawal of 10; the \n after $10 requires the message to end
		// there.
		sees(run(CLAN, "Ana: /clan depositar abc", "Ana: /clan depositar 0", "Ana: /clan depositar 10", "Ana: /clan sacar -5", "Ana: /clan sacar 10"),
				"[Ana] Digite apenas números", "[Ana] Digite apenas números", "[Ana] Você não tem dinheiro suficiente. Necessário: $10\n", "[Ana] Digite apenas números",
				"[Ana] O banco do clan não tem essa quantia.");
	}

	@Test
	void friendlyFireRefusesTheSameStateTwice() throws Exception {
		// Friendly fire starts off, so off is refused, on succeeds and a second on is refused.
		sees(run(CLAN, "Ana: /clan ff off", "Ana: /clan ff on", "Ana: /clan ff on"), "[Ana] O seu fogo-amigo já está desligado.", "[Ana] Você ATIVOU", "[Ana] O seu fogo-amigo já está ligado.");
	}

	@Test
	void confirmMenuCancelKeepsMembershipAndRefusesInvite() throws Exception {
		// Slot 15 of Confirmar cancels. Bia's leaving is dropped and her clan menu comes back,
		// while cancelling an invite's confirmation refuses that invite, so the clan stays at 2/2.
		sees(run(CLAN, BIA, "Bia: /clan", "click Bia 43", "click Bia 15", "join Caio", "Ana: /clan convidar Caio", "Caio: /clan", "click Caio 31", "click Caio 13", "click Caio 15", "Ana: /clan info"),
				"[Bia] opens \"Confirmar\" (27)", "[Bia] opens \"[ABC] Bia\" (54)", "[Caio] opens \"Caio\" (45)", "[Caio] Você recusou o convite do clan ABC.", "[Ana] Membros Online: 2/2");
	}

	@Test
	void chatCreationCancelled() throws Exception {
		// cancelar at the name step ends creation; later chat is public and untagged, and no money
		// is taken.
		sees(run("join Ana", "money Ana 5000", "Ana: /clan", "click Ana 30", "Ana: ABC", "Ana: cancelar", "Ana: oi", "money Ana 0"),
				"[Ana] Agora digite no chat o nome do clan.", "[Ana] Você cancelou a criação do clan.", "[chat] Ana: oi", "[Ana] balance 5000.0");
	}

	/**
	 * Lines are joined with \n, so one argument can hold several script lines, as CLAN does; the
	 * output is read as UTF-8 so accented text survives.
	 */
	private static String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Main.run(DIR, new BufferedReader(new StringReader(String.join("\n", lines))), new PrintStream(out, true, "UTF-8"));
		return out.toString("UTF-8");
	}

	/** Each part must come in the output after the one before it. */
	private static void sees(String out, String... parts) {
		// Each search starts after the end of the previous match, so a fragment listed twice, such
		// as "Digite confirmar", must occur twice.
		int from = 0;
		for(String part : parts) {
			int at = out.indexOf(part, from);
			if(at < 0) fail("missing \"" + part + "\" after position " + from + " in:\n" + out);
			from = at + part.length();
		}
	}

	/**
	 * Returns the first column of the first row as text, or null when the statement gives no
	 * result set or no rows; each call opens and closes its own connection.
	 */
	private static String sql(String sql) throws SQLException {
		try (Connection conn = DriverManager.getConnection("jdbc:mysql://localhost/caltero_test", "caltero", "caltero"); Statement stmt = conn.createStatement()) {
			if(!stmt.execute(sql)) return null;
			ResultSet rs = stmt.getResultSet();
			return rs.next() ? rs.getString(1) : null;
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// read returns -1 at the end of the stream, which ends the loop; the 4096-byte buffer is
		// reused as many times as the input needs.
		for(int read; (read = in.read(buffer)) > 0;) bytes.write(buffer, 0, read);
		return bytes.toByteArray();
	}
}
