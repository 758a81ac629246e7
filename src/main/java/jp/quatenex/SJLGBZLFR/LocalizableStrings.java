/*
 * Holds the game's user-facing texts in English, Japanese and Korean as three parallel arrays that
 * initialize fills and getString reads, using a TextIdx ordinal and a country code. initialize
 * must run before getString, because the arrays start null.
 */
package jp.quatenex.SJLGBZLFR;

// 국가별 문자열 테이블
public class LocalizableStrings
{
	/**
	 * A text's index is its ordinal here.
	 */
	public enum TextIdx
	{
		TEXT_OK,
		TEXT_CANCEL,
		TEXT_ID_DOES_NOT_EXIST,
		TEXT_INCORRECT_PASSWORD,
		TEXT_AUTHENTICATION_SERVER_MAINTENANCE,
		TEXT_NETWORK_INSTABILITY,
		TEXT_FAILED_RANKING_INFO,
		TEXT_NOT_LOGGED_IN_RANKING_SERVER,
		TEXT_LACK_COIN,
		TEXT_DETECT_ILEGAL_PROGRAM,
		TEXT_FAILED_LOG_IN_RANKING_SERVER,
		TEXT_GAME_DATA_DOWNLOAD_FAIL,
		TEXT_REQUIRED_EXTERNAL_MEMORY,
		TEXT_FIND_HACKING_PROGRAM,
		TEXT_LOADING,
		TEXT_DOWNLOAD_IMAGE_FILE,
		TEXT_COMPLETE
	}

	private String[] mEnglish;
	private String[] mJapanese;
	private String[] mKorean;

	public void initialize()
	{
		// Each array lists its 17 texts in TextIdx order, so entry n in every language is the same
		// text. A new TextIdx constant needs an entry at the same position in all three arrays, or
		// getString returns the wrong text or throws ArrayIndexOutOfBoundsException.
		mEnglish = new String[] {
			"OK",
			"Cancel",
			"This ID does not exist.",
			"The password is incorrect.",
			"The authentication server is under maintenance.",
			"The network is unstable. Please try again.",
			"Failed to get the ranking information.",
			"You are not logged in to the ranking server.",
			"You do not have enough coins.",
			"An illegal program was detected.",
			"Failed to log in to the ranking server.",
			"Failed to download the game data.",
			"External memory is required.",
			"A hacking program was found. The game will close.",
			"Loading...",
			"Downloading image files",
			"% complete"
		};
		mJapanese = new String[] {
			"OK",
			"キャンセル",
			"IDが存在しません。",
			"パスワードが正しくありません。",
			"認証サーバーはメンテナンス中です。",
			"ネットワークが不安定です。もう一度お試しください。",
			"ランキング情報の取得に失敗しました。",
			"ランキングサーバーにログインしていません。",
			"コインが足りません。",
			"不正なプログラムが検出されました。",
			"ランキングサーバーへのログインに失敗しました。",
			"ゲームデータのダウンロードに失敗しました。",
			"外部メモリが必要です。",
			"ハッキングプログラムが見つかりました。ゲームを終了します。",
			"読み込み中...",
			"画像ファイルをダウンロード中",
			"% 完了"
		};
		mKorean = new String[] {
			"확인",
			"취소",
			"존재하지 않는 아이디입니다.",
			"비밀번호가 틀렸습니다.",
			"인증 서버 점검 중입니다.",
			"네트워크가 불안정합니다. 다시 시도해 주세요.",
			"랭킹 정보를 가져오지 못했습니다.",
			"랭킹 서버에 로그인되어 있지 않습니다.",
			"코인이 부족합니다.",
			"불법 프로그램이 감지되었습니다.",
			"랭킹 서버 로그인에 실패했습니다.",
			"게임 데이터 다운로드에 실패했습니다.",
			"외장 메모리가 필요합니다.",
			"해킹 프로그램이 발견되었습니다. 게임을 종료합니다.",
			"로딩 중...",
			"이미지 파일 다운로드 중",
			"% 완료"
		};
	}

	/**
	 * JP gives Japanese, KR Korean, and every other country English.
	 */
	public String getString(int index, String country)
	{
		// Calling equals on the literal keeps a null country from throwing, so null falls through
		// to English. An index outside 0 to 16 throws ArrayIndexOutOfBoundsException in every
		// language.
		if ("JP".equals(country))
			return mJapanese[index];
		if ("KR".equals(country))
			return mKorean[index];
		return mEnglish[index];
	}
}
